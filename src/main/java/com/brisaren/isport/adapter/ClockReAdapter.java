/*
 * Lists ClockRepetition entries, one row per entry with its week name and a check mark when
 * isCheck is true. Rows are recycled through a Holder kept in the view tag, and the mark's
 * visibility is set on every bind, so recycled rows match their entry.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.clock.ClockRepetition;

import java.util.ArrayList;

public class ClockReAdapter extends BaseAdapter {
	
	private Context mContext;
	
	/**
	 * Held by reference; changing an entry's check state and calling notifyDataSetChanged updates
	 * its mark.
	 */
	private ArrayList<ClockRepetition> clockRepetitions;

	public ClockReAdapter(Context mContext,ArrayList<ClockRepetition>clockRepetitions) {
		this.mContext=mContext;
		this.clockRepetitions=clockRepetitions;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it without a check.
		return clockRepetitions.size();
	}

	@Override
	public Object getItem(int position) {
		return clockRepetitions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		
		if(null==convertView){
			convertView=View.inflate(mContext, R.layout.clock_re_adapter, null);
		    mHolder=new Holder(convertView);
		   convertView.setTag(mHolder);
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		
		mHolder.tv_week_name.setText(clockRepetitions.get(position).getWeekName());
		
		// The drawable is set each time the mark is shown, and the GONE branch hides it for
		// unchecked days.
		if(clockRepetitions.get(position).isCheck()){
			mHolder.iv_week_choose.setVisibility(View.VISIBLE);
			mHolder.iv_week_choose.setImageResource(R.drawable.global_right);
		}else{
			mHolder.iv_week_choose.setVisibility(View.GONE);
			}
		return convertView;
	}
	class Holder{
		TextView tv_week_name;
		ImageView iv_week_choose;
		public Holder(View convertView){
			iv_week_choose=(ImageView) convertView.findViewById(R.id.iv_choose);
			tv_week_name = (TextView)convertView.findViewById(R.id.tv_week_name);
		}
	}

}
