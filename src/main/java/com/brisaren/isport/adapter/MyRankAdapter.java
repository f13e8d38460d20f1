/*
 * Shows MyRankEntity grade rows in adapter_my_rank, each with an icon, grade data, a name and an
 * explanation. The first row is marked with the rank_currently drawable. Other rows get back the
 * icon the layout was inflated with, which the Holder captures before any bind. Views are recycled
 * through the Holder kept in the tag.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.MyRankEntity;

import java.util.ArrayList;

public class MyRankAdapter extends BaseAdapter {

    private ArrayList<MyRankEntity> myRankEntities;
    private Context mContext;

    public MyRankAdapter(Context mContext, ArrayList<MyRankEntity> myRankEntities) {
        this.mContext = mContext;
        this.myRankEntities = myRankEntities;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return myRankEntities == null ? 0 : myRankEntities.size();

    }

    @Override
    public Object getItem(int position) {
        return myRankEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_my_rank, null);

            holder = new Holder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (Holder) convertView.getTag();

        }

        // Position 0 gets rank_currently, and every other position gets defaultIcon. This way a
        // view recycled from row 0 loses the marker when it is reused lower down.
        if (position == 0) {
            holder.iv_ada_my_rank.setImageResource(R.drawable.rank_currently);
        } else {
            holder.iv_ada_my_rank.setImageDrawable(holder.defaultIcon);
        }


        // The three texts come from the entry at position, which getCount bounds.
        holder.tv_ada_rank_data.setText(myRankEntities.get(position).getGradeData());
        holder.tv_ada_rank_titile.setText(myRankEntities.get(position).getGradeName());
        holder.tv_ada_rank_explain.setText(myRankEntities.get(position).getGradeExplain());


        return convertView;
    }


    /**
     * Caches one row's views plus the layout's original icon drawable.
     */
    class Holder {

        ImageView iv_ada_my_rank;
        TextView tv_ada_rank_titile;
        TextView tv_ada_rank_data;
        TextView tv_ada_rank_explain;
        Drawable defaultIcon;

        public Holder(View view) {

            iv_ada_my_rank = (ImageView) view.findViewById(R.id.iv_ada_my_rank);
            // The drawable is read straight after inflation, before any bind, so it holds the
            // layout's own image. Reading it later could capture rank_currently from a recycled
            // first row.
            defaultIcon = iv_ada_my_rank.getDrawable();
            tv_ada_rank_titile = (TextView) view.findViewById(R.id.tv_ada_rank_titile);
            tv_ada_rank_data = (TextView) view.findViewById(R.id.tv_ada_rank_data);
            tv_ada_rank_explain = (TextView) view.findViewById(R.id.tv_ada_rank_explain);


        }
    }
}
