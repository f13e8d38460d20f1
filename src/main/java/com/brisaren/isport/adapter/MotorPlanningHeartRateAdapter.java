/*
 * Lists RunPlanList entries as rows of adaper_plan_heart_rate, each with an icon loaded by
 * address, a plan name, a subtitle and a divider. getView recycles views through a Holder that
 * does both the child lookups and the binding in setDatas. setDatas needs the row position so it
 * can hide the divider under the last row. A null list is treated as empty.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.RunPlanList;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.ArrayList;

public class MotorPlanningHeartRateAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RunPlanList> planLists;

    public MotorPlanningHeartRateAdapter(Context context, ArrayList<RunPlanList> planLists) {
        this.context = context;
        this.planLists = planLists;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for none.
        return planLists == null ? 0 : planLists.size();
    }

    @Override
    public RunPlanList getItem(int position) {
        return planLists == null ? null : planLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adaper_plan_heart_rate, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // Binding goes through getItem, so it uses the same list that getCount measured.
        holder.setDatas(getItem(position), position);

        return convertView;
    }

    class Holder {
        private ImageView iv_adapter_heart_rate;
        private TextView tv_adapter_heart_rate_title;
        private TextView tv_adapter_heart_rate_word;
        private View plan_line;

        /**
         * Resolves the row's child views once, when the row is first inflated.
         */
        public Holder(View convertView) {
            iv_adapter_heart_rate = (ImageView) convertView.findViewById(R.id.iv_adapter_heart_rate);
            tv_adapter_heart_rate_title = (TextView) convertView.findViewById(R.id.tv_adapter_heart_rate_title);
            tv_adapter_heart_rate_word = (TextView) convertView.findViewById(R.id.tv_adapter_heart_rate_word);
            plan_line = convertView.findViewById(R.id.plan_line);
        }

        public void setDatas(RunPlanList item, int position) {
            // A null iconAddress skips the loader call and leaves the image view as it is.
            if (item.iconAddress != null) {
                LoadImageUtil.getInstance().load(context, item.iconAddress, iv_adapter_heart_rate);
            }
            tv_adapter_heart_rate_title.setText(item.runPlanName);
            tv_adapter_heart_rate_word.setText(item.subTitle);

            // Only the last row hides its divider; for example, with 5 plans, row 4 hides it and
            // rows 0 to 3 show it. INVISIBLE keeps the divider's space, and the else branch
            // restores visibility on recycled views.
            if (position == planLists.size() - 1) {
                plan_line.setVisibility(View.INVISIBLE);
            } else {
                plan_line.setVisibility(View.VISIBLE);
            }
        }
    }


}
