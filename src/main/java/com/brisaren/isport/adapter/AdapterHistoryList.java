/*
 * Shows sports history entries in a ListView and recycles rows through a Holder kept in each row's
 * tag. getView picks the logo from the history name and sport type. It then shows either an
 * intensity point or a distance, depending on whether the entry is a HEARTRATEBELT record, and it
 * always fills in the time and calories.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.HistoryEntity;

import java.util.ArrayList;

public class AdapterHistoryList extends BaseAdapter {

    /**
     * The constructor replaces this empty default with whatever list it receives, including null,
     * which getCount then treats as empty.
     */
    private ArrayList<HistoryEntity> entities = new ArrayList<>();
    private Context context;

    public AdapterHistoryList(Context context, ArrayList<HistoryEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_sports_history_list, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // HEARTRATEBELT and RUN_PLAN have fixed icons, while FREE_RUN picks the indoor icon when
        // sportType is INDOOR and the plain run icon otherwise. Any other name leaves the logo
        // untouched.
        if (entities.get(position).getHistoryName().equals("HEARTRATEBELT")) {
            holder.iv_history_logo.setImageResource(R.drawable.history_icon_heart);
        } else if (entities.get(position).getHistoryName().equals("RUN_PLAN")) {
            holder.iv_history_logo.setImageResource(R.drawable.history_icon_run_plan);
        } else if (entities.get(position).getHistoryName().equals("FREE_RUN")) {
            if (entities.get(position).getSportType().equals("INDOOR")) {
                holder.iv_history_logo.setImageResource(R.drawable.history_icon_run_indoor);
            }else{
                holder.iv_history_logo.setImageResource(R.drawable.history_icon_run);
            }

        }
        // The same HEARTRATEBELT check decides the value column. Heart-rate rows show the point
        // value with the intensity unit, and all other rows show the distance with the kilometre
        // unit.
        if (entities.get(position).getHistoryName().equals("HEARTRATEBELT")) {
            holder.tv_distane_data.setText(entities.get(position).getPoint());
            holder.tv_company.setText("强度");
        }else{
            holder.tv_distane_data.setText(entities.get(position).getDistaneData());
            holder.tv_company.setText("公里");
        }

        holder.tv_history_time.setText(entities.get(position).getHistoryTime());

        holder.tv_kcal_data.setText(entities.get(position).getKcalData());

        return convertView;
    }

    /**
     * The Holder keeps the row view and finds its child views once, in findView, which the
     * constructor calls.
     */
    class Holder {
        ImageView iv_history_logo;
        TextView tv_history_time;
        TextView tv_distane_data;
        TextView tv_company;
        TextView tv_kcal_data;

        private View view;

        public Holder(View view) {
            this.view = view;
            findView();
        }

        public void findView() {
            iv_history_logo = (ImageView) view.findViewById(R.id.iv_ad_history_logo);
            tv_history_time = (TextView) view.findViewById(R.id.tv_ad_history_time);
            tv_distane_data = (TextView) view.findViewById(R.id.tv_ad_distane_data_1);
            tv_company = (TextView) view.findViewById(R.id.tv_ad_company);
            tv_kcal_data = (TextView) view.findViewById(R.id.tv_ad_kcal_data);
        }
    }
}
