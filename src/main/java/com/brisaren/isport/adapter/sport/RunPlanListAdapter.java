/*
 * Backs an expandable list of run plan items in which each item is a group with exactly one child
 * holding its content text. Group rows show the item name, a day label taken from dayList at the
 * same position, a finished icon and check highlighting, and child rows show the content. dayList
 * is indexed in step with runPlanItems, so it must have at least as many entries as there are
 * items. Group rows reuse a convertView through a Holder tag, while child rows look up their text
 * view on each call.
 */
package com.brisaren.isport.adapter.sport;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.MyRunPlanItems;

import java.util.ArrayList;

public class RunPlanListAdapter extends BaseExpandableListAdapter {
	private ArrayList<MyRunPlanItems> runPlanItems;
	private ArrayList<String> dayList;
	private Context context;

	public RunPlanListAdapter(Context context,ArrayList<MyRunPlanItems> runPlanItems,ArrayList<String> dayList) {
		this.context = context;
		this.runPlanItems = runPlanItems;
		this.dayList = dayList;
	}
	/**
	 * 获取分组的个数
	 */
	@Override
	public int getGroupCount() {

		// A null item list yields no groups.
		return runPlanItems==null?0:runPlanItems.size();		
	}
	/**
	 * 获取指定分组的数据
	 */
	@Override
	public MyRunPlanItems getGroup(int groupPosition) {
		return runPlanItems==null?null:runPlanItems.get(groupPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取指定分组中的元素个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has a single child, its plan content, so childPosition is always 0.
		return 1;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		return runPlanItems.get(groupPosition).getRunPlanItem().getRunPlanItemContent();
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		// The ids are the group and child positions themselves.
		return true;
	}
	/**
	 * 获取显示指定分组的视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			groupView = (RelativeLayout) RelativeLayout.inflate(context,
					R.layout.expandable_listview_group, null);		
			holder.view_line = (ImageView) groupView.findViewById(R.id.view_line);
			holder.father_text = (TextView) groupView.findViewById(R.id.tv_title);
			holder.tv_plan_date = (TextView) groupView.findViewById(R.id.tv_plan_date);
			holder.iv_icon_uncompleted = (ImageView) groupView.findViewById(R.id.iv_icon_uncompleted);
			groupView.setTag(holder);
		}else {
			groupView = convertView;
			holder = (Holder) groupView.getTag();
		}
		holder.father_text.setText(String.valueOf(runPlanItems.get(groupPosition)
				.getRunPlanItem().getRunPlanItemName()));
		// Each state check sets both branches, so a reused group row never keeps an icon, colour
		// or line from the item it showed before.
		if (runPlanItems.get(groupPosition).getSportStatus().equals("FINISHED")) {
			holder.iv_icon_uncompleted.setVisibility(View.VISIBLE);
		}else {
			holder.iv_icon_uncompleted.setVisibility(View.GONE);
		}
		if (runPlanItems.get(groupPosition).isCheck()) {
			holder.tv_plan_date.setTextColor(context.getResources().getColor(R.color.white));
			holder.father_text.setTextColor(context.getResources().getColor(R.color.white));
			holder.view_line.setVisibility(View.VISIBLE);
		}else {
			holder.tv_plan_date.setTextColor(context.getResources().getColor(R.color.alp70fff));
			holder.father_text.setTextColor(context.getResources().getColor(R.color.alp70fff));
			holder.view_line.setVisibility(View.GONE);
		}
		// This runs after the check colours, so the day label 今 gets sp_history_text_color even
		// when the item is checked.
		if (dayList.get(groupPosition).equals("今")) {
			holder.tv_plan_date.setTextColor(context.getResources().getColor(R.color.sp_history_text_color));
			holder.father_text.setTextColor(context.getResources().getColor(R.color.sp_history_text_color));
		}
		// Concatenating with an empty string shows a null day entry as the text null rather than
		// failing.
		holder.tv_plan_date.setText(""+dayList.get(groupPosition));

		return groupView;
	}
	/**
	 * 获取显示指定分组中的指定子元素数据的视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View childView;
		if (convertView == null) {		
			childView = (RelativeLayout) RelativeLayout.inflate(context,
					R.layout.expandable_listview_child, null);		
		}else {
			childView = convertView;
		}	
		// The text view is looked up on every call because child rows keep no holder.
		TextView child_text=(TextView)childView.findViewById(R.id.child_text);
		child_text.setText(runPlanItems.get(groupPosition).getRunPlanItem().getRunPlanItemContent());
		// The background is reset to transparent on each bind.
		childView.setBackgroundColor(Color.TRANSPARENT);
		return childView;
	}
	/**
	 * 当指定位置的子元素可被选中时调用
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	class Holder{
		TextView father_text;
		TextView tv_plan_date;
		ImageView iv_icon_uncompleted;
		ImageView view_line;
	}

}
