/*
 * Shows MotorPlaning entries as rows of adapter_plan_running, each with a picture, a title and a
 * caption. Recycled views are reused through a Holder kept in the view tag. getView reads the
 * entry at the given position and applies fixed translucent white colours to the divider and
 * caption on every bind.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.MotorPlaning;

import java.util.ArrayList;

public class MotorPlaningRunningAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MotorPlaning> motorPlanings;

    public MotorPlaningRunningAdapter(Context context,
                                      ArrayList<MotorPlaning> motorPlanings) {
        super();
        this.context = context;
        this.motorPlanings = motorPlanings;

    }

    @Override
    public int getCount() {
        return motorPlanings.size();
    }

    @Override
    public Object getItem(int position) {
        return motorPlanings;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Inflation and the four findViewById lookups happen only for a fresh view; a recycled
        // view supplies its Holder from the tag.
        if (convertView == null) {
            holder = new Holder();

            convertView = View.inflate(this.context,
                    R.layout.adapter_plan_running, null);
            holder.iv_adapter_running = (ImageView) convertView
                    .findViewById(R.id.iv_adapter_running);
            holder.tv_adapter_running_title = (TextView) convertView
                    .findViewById(R.id.tv_adapter_running_title);
            holder.tv_adapter_running_word = (TextView) convertView
                    .findViewById(R.id.tv_adapter_running_word);
            holder.run_plan_line = convertView.findViewById(R.id.run_plan_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each bind reads motorPlanings.get(position), so the position must be below the size that
        // getCount reported.
        holder.iv_adapter_running.setImageDrawable(motorPlanings.get(position)
                .getPic());
        holder.tv_adapter_running_title.setText(motorPlanings.get(position)
                .getPlanTitle());
        holder.tv_adapter_running_word.setText(motorPlanings.get(position)
                .getPlanWord());
        // Color.argb takes alpha first, so an alpha of 18 out of 255 makes the divider about 7%
        // opaque white. Likewise, 76 out of 255 makes the caption about 30% opaque white.
        holder.run_plan_line.setBackgroundColor(Color.argb(18, 255, 255, 255));
        holder.tv_adapter_running_word.setTextColor(Color.argb(76, 255, 255, 255));
        return convertView;
    }

    /**
     * Keeps the four child views of one row so recycled views skip the lookups.
     */
    class Holder {
        ImageView iv_adapter_running;
        TextView tv_adapter_running_title;
        TextView tv_adapter_running_word;
        View run_plan_line;
    }

}
