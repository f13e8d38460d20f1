/*
 * A ListView adapter that shows activity records grouped by calendar day. Each row has a day
 * header (date plus that day's points) that appears only on the first of a run of adjacent records
 * sharing the same "MM-dd" date. Every row also shows the record's points, duration, calories and
 * average heart rate. Rows are recycled through a Hodler kept in the view's tag. Grouping compares
 * only neighbouring rows, so records from the same day must sit next to each other in the list.
 */
package com.brisaren.isport.adapter.sportschallenge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.sportschallenge.AllRecordsBean;
import com.brisaren.isport.util.DateUtils;

import java.util.List;

public class ActivityHistoryDaySportMoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<AllRecordsBean> mAllRecordsBeans;

    public ActivityHistoryDaySportMoreAdapter(Context mContext,List<AllRecordsBean> mAllRecordsBeans) {
        this.mContext = mContext;
        this.mAllRecordsBeans=mAllRecordsBeans;
    }

    /**
     * Appends to the list passed to the constructor instead of replacing it, so the caller and the
     * adapter share one list object. That list must be non-null and mutable for addAll to succeed.
     */
    public void setData(List<AllRecordsBean> mAllRecordsBeans) {
        this.mAllRecordsBeans.addAll(mAllRecordsBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return mAllRecordsBeans==null?0:mAllRecordsBeans.size();
    }

    @Override
    public AllRecordsBean getItem(int position) {
        return mAllRecordsBeans==null?null : mAllRecordsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its Hodler stored in the tag; a recycled row reuses the
        // Hodler and skips the findViewById calls.
        Hodler hodler;
        if (convertView == null) {
            convertView=View.inflate(mContext, R.layout.ada_history_day_sport_more,null);
            hodler = new Hodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler=(Hodler) convertView.getTag();
        }
        // Header visibility comes from comparing with the previous row's date. For records dated
        // 03-05, 03-05 and 03-06, rows 0 and 2 get headers and row 1 gets none. The divider line
        // shows on row 2 but never above row 0. Both branches set visibility explicitly because a
        // recycled row keeps its old state.
        if (position != 0) {
            String lastTime = DateUtils.getStrTime(mAllRecordsBeans.get(position - 1).allTime, "MM-dd");
            String thisTime = DateUtils.getStrTime(mAllRecordsBeans.get(position).allTime, "MM-dd");
            if (lastTime.equals(thisTime)) {
                hodler.view_line.setVisibility(View.GONE);
                hodler.rl_ada_sport_title.setVisibility(View.GONE);
            } else {
                hodler.view_line.setVisibility(View.VISIBLE);
                hodler.rl_ada_sport_title.setVisibility(View.VISIBLE);
            }

        } else {
            hodler.view_line.setVisibility(View.GONE);
            hodler.rl_ada_sport_title.setVisibility(View.VISIBLE);
        }
        String titleTime = DateUtils.getStrTime(mAllRecordsBeans.get(position).allTime, "MM-dd");
        hodler.tv_timer.setText(titleTime);
        // Caps the displayed day points: an allPoint of 1200 shows the 999+ text, while 999 shows
        // the number itself.
        if (mAllRecordsBeans.get(position).allPoint > 999) {
            hodler.tv_sport_title_point.setText("运动点数999+");
        } else {
            hodler.tv_sport_title_point.setText("运动点数" + String.valueOf(mAllRecordsBeans.get(position).allPoint));
        }
        hodler.tv_sport_point.setText(String.valueOf(mAllRecordsBeans.get(position).totalPoint));
        // Duration is endTime minus startTime, formatted by DateUtils.getTimeByMs.
        long partTime = mAllRecordsBeans.get(position).endTime - mAllRecordsBeans.get(position).startTime;
        hodler.tv_s_time.setText(DateUtils.getTimeByMs(partTime));
        // Calories are capped the same way: anything above 9999 shows "9999+KCAL".
        if (mAllRecordsBeans.get(position).totalCalorie > 9999) {
            hodler.tv_ada_kcal.setText(String.valueOf("9999+" + "KCAL"));
        } else {
            hodler.tv_ada_kcal.setText(String.valueOf(mAllRecordsBeans.get(position).totalCalorie) + "KCAL");
        }
        hodler.tv_ada_heartrate_point.setText(String.valueOf(mAllRecordsBeans.get(position).avgHeartRate));
        return convertView;
    }

    /**
     * Caches the row's child views so lookups happen once per inflated row.
     */
    class Hodler {
        View view_line;
        TextView tv_timer;
        RelativeLayout rl_ada_sport_title;
        TextView tv_sport_title_point;
        TextView tv_sport_point;
        TextView tv_s_time;
        TextView tv_ada_kcal;
        TextView tv_ada_heartrate_point;

        public Hodler(View view) {
            view_line = view.findViewById(R.id.view_line);
            tv_timer = (TextView) view.findViewById(R.id.tv_timer);
            rl_ada_sport_title = (RelativeLayout) view.findViewById(R.id.rl_ada_sport_title);
            tv_sport_title_point = (TextView) view.findViewById(R.id.tv_sport_title_point);
            tv_sport_point = (TextView) view.findViewById(R.id.tv_sport_point);
            tv_s_time = (TextView) view.findViewById(R.id.tv_s_time);
            tv_ada_kcal = (TextView) view.findViewById(R.id.tv_ada_kcal);
            tv_ada_heartrate_point = (TextView) view.findViewById(R.id.tv_ada_heartrate_point);
        }
    }
}
