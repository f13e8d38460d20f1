/*
 * Feeds a list view with MineList rows. Each row renders in one of two ways: as a header that
 * shows a day-exercise progress block (or a challenge block when the user has not joined), or as a
 * plain icon-and-label menu entry. getView inflates adapter_mine only for a fresh view and caches
 * its seven child views in a Holder stored as the view tag. On every bind it sets the visibility
 * of the blocks for the row's kind. The list given to the constructor is the backing data that
 * getCount and getItem read.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.MineList;

import java.util.ArrayList;

public class MineListAdapter extends BaseAdapter {
    private Context context;

    /**
     * The empty initial list is replaced by the constructor argument, so the adapter holds the
     * caller's list object itself.
     */
    private ArrayList<MineList> mineList = new ArrayList<MineList>();

    public MineListAdapter(Context context, ArrayList<MineList> mineList) {
        this.context = context;
        this.mineList = mineList;
    }

    @Override
    public int getCount() {
        return mineList.size();
    }

    @Override
    public Object getItem(int position) {
        return mineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once. Reused views read them back from the tag instead of calling
        // findViewById again.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(this.context, R.layout.adapter_mine,
                    null);

            holder.ivAdapterMine = (ImageView) convertView
                    .findViewById(R.id.iv_adapter_mine);

            holder.tvAdapterMine = (TextView) convertView
                    .findViewById(R.id.tv_adapter_mine);
            holder.rLsportChallenge = (RelativeLayout) convertView.findViewById(R.id.rLsportChallenge);
            holder.rlIsJoinDaysExercise = (RelativeLayout) convertView.findViewById(R.id.rl_is_join_days_exercise);
            holder.tvTodayPoint = (TextView) convertView.findViewById(R.id.tv_today_point);
            holder.tvTargetDay = (TextView) convertView.findViewById(R.id.tv_target_day);
            holder.tvCompletionDays = (TextView) convertView.findViewById(R.id.tv_completion_days);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Header rows hide the icon and label and pick a block from dayExerciseData.ifJoined. When
        // dayExerciseData is null, this branch changes no view.
        if (mineList.get(position).isShowHeaderView) {
            if (mineList.get(position).dayExerciseData != null) {
                if (mineList.get(position).dayExerciseData.ifJoined) {
                    holder.rlIsJoinDaysExercise.setVisibility(View.VISIBLE);
                    // The target text is a slash, the day count and 天; for example, totalDays 30
                    // gives "/30天".
                    holder.tvTargetDay.setText("/" + String.valueOf(mineList.get(position).dayExerciseData.totalDays) + "天");
                    // String.valueOf turns the numbers into text, because a bare int passed to
                    // setText is read as a string resource id.
                    holder.tvCompletionDays.setText(String.valueOf(mineList.get(position).dayExerciseData.startDays));
                    holder.tvTodayPoint.setText(String.valueOf(mineList.get(position).dayExerciseData.todayPoint));
                    holder.rLsportChallenge.setVisibility(View.GONE);
                } else {
                    holder.rlIsJoinDaysExercise.setVisibility(View.GONE);
                    holder.rLsportChallenge.setVisibility(View.VISIBLE);
                }
                holder.ivAdapterMine.setVisibility(View.GONE);
                holder.tvAdapterMine.setVisibility(View.GONE);

            }


        } else {
            // Non-header rows hide both header blocks and show the icon and label again, because a
            // recycled view may come from a header row where those were hidden.
            holder.rlIsJoinDaysExercise.setVisibility(View.GONE);
            holder.rLsportChallenge.setVisibility(View.GONE);
            holder.ivAdapterMine.setVisibility(View.VISIBLE);
            holder.tvAdapterMine.setVisibility(View.VISIBLE);

            holder.ivAdapterMine.setImageResource(mineList.get(position)
                    .getMineListIcon());

            holder.tvAdapterMine
                    .setText(mineList.get(position).getMineListName());
        }


        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is created only on inflation and fetched
     * through getTag on reuse.
     */
    class Holder {
        ImageView ivAdapterMine;
        TextView tvAdapterMine;
        RelativeLayout rLsportChallenge; //运动挑战
        RelativeLayout rlIsJoinDaysExercise; //连续加入天数运动
        TextView tvTodayPoint; //今日
        TextView tvTargetDay; //目标
        TextView tvCompletionDays; //当前完成天数

    }

}
