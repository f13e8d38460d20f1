/*
 * Lists heart rate plans, each row with an icon, a plan name, a subtitle and a divider line below
 * it. getView reuses the Holder kept in a recycled row's tag and calls setDatas with the plan and
 * its position, and setDatas hides the divider under the last row.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.ArrayList;

public class HeartRateListAdapter extends BaseAdapter {
	private ArrayList<HeartRatePlan> planLists;
	private Context context;
	
	public HeartRateListAdapter(Context context,ArrayList<HeartRatePlan> planLists) {
		this.context = context;
		this.planLists = planLists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getItem is never asked for a
		// null plan.
		return planLists==null?0:planLists.size();
	}

	@Override
	public HeartRatePlan getItem(int position) {
		return planLists==null?null:planLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView  == null) {
			convertView = View.inflate(context, R.layout.adaper_plan_heart_rate, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.setDatas(getItem(position),position);
		return convertView;
	}

	class Holder {

		private ImageView iv_adapter_heart_rate;
		private TextView tv_adapter_heart_rate_title;
		private TextView tv_adapter_heart_rate_word;
		private View plan_line;

		public Holder(View convertView) {
			iv_adapter_heart_rate = (ImageView) convertView.findViewById(R.id.iv_adapter_heart_rate);
			tv_adapter_heart_rate_title = (TextView) convertView.findViewById(R.id.tv_adapter_heart_rate_title);
			tv_adapter_heart_rate_word = (TextView) convertView.findViewById(R.id.tv_adapter_heart_rate_word);
			plan_line = convertView.findViewById(R.id.plan_line);
		}

		public void setDatas(HeartRatePlan heartRatePlan,int position) {

			// The icon comes from the plan's iconAddress through LoadImageUtil.
			LoadImageUtil.getInstance().load(context, heartRatePlan.iconAddress, iv_adapter_heart_rate);
			tv_adapter_heart_rate_title.setText(heartRatePlan.heartRatePlanName);
			tv_adapter_heart_rate_word.setText(heartRatePlan.subTitle);
			// With four plans, position 3 is last, so its line turns INVISIBLE, which keeps its
			// space in the layout unlike GONE; the else branch restores VISIBLE because a recycled
			// row may have been the last one before.
			if (position == planLists.size() - 1) {
				plan_line.setVisibility(View.INVISIBLE);
			}else{
				plan_line.setVisibility(View.VISIBLE);
			}
		}

	}
}
