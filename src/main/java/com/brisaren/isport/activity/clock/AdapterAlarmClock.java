/*
 * Abstract list adapter that shows one row per alarm with its time, repeat text and an on/off
 * sound icon. The list comes from the ClockFatherBean at construction and can be replaced through
 * setData, which refreshes the view. Rows are recycled through a Holder stored as the view's tag,
 * and a tap on a row's icon is passed to the subclass through onClickItem with that row's
 * position.
 */
package com.brisaren.isport.activity.clock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;

import java.util.ArrayList;

public abstract class AdapterAlarmClock extends BaseAdapter {

	private Context mContext;
	private ClockFatherBean mClockFatherBean;
	private ArrayList<ClockBean> mClockBeans;
	
	public AdapterAlarmClock(Context context, ClockFatherBean clockFatherBean) {
		this.mContext = context;
		this.mClockFatherBean = clockFatherBean;
		
		// A null parent bean gives an empty list, so no rows are shown.
		if (this.mClockFatherBean == null) {
			this.mClockBeans = new ArrayList<ClockBean>();
		} else {
			// Keeps the bean's own list object, so changes made to it appear after
			// notifyDataSetChanged.
			this.mClockBeans = mClockFatherBean.clockBeans;
		}
	}
	
    public void setData(ArrayList<ClockBean> clockBeans) {
        this.mClockBeans = clockBeans;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // setData(null) also reaches this branch and yields no rows.
        return mClockBeans == null ? 0 : mClockBeans.size();
    }

    @Override
    public ClockBean getItem(int position) {
        return mClockBeans == null ? null : mClockBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ada_alarm_colck, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

		// The divider above a row is hidden for the first row only.
		if (position == 0) {
			holder.view_mid.setVisibility(View.GONE);
		} else {
			holder.view_mid.setVisibility(View.VISIBLE);
		}

		holder.ada_alarm.setText(mClockBeans.get(position).alarmClcokHour + ":" + mClockBeans.get(position).alarmClcokMin);
		holder.tv_context_day.setText(mClockBeans.get(position).context);

		if (mClockBeans.get(position).isOpneColock) {
			holder.iv_alarm.setImageResource(R.drawable.icon_sound_open);
		} else {
			holder.iv_alarm.setImageResource(R.drawable.icon_sound_close);
		}

		// A new listener is attached on every bind so a recycled row reports its current position,
		// not the one it was created for.
		holder.iv_alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickItem(position);
			}
		});
        return convertView;
    }
    
    class Holder {
        TextView ada_alarm;
        TextView tv_context_day;
        ImageView iv_alarm;
        View view_mid;

        public Holder(View convertView) {
            ada_alarm = (TextView) convertView.findViewById(R.id.ada_alarm);
            tv_context_day = (TextView) convertView.findViewById(R.id.tv_context_day);
            iv_alarm = (ImageView) convertView.findViewById(R.id.iv_alarm);
            view_mid = (View) convertView.findViewById(R.id.view_mid);
        }
    }
    
    public abstract void onClickItem(int position);
	
}
