/*
 * A ListView adapter over comment beans. Each row is an inflated layout, and its only changed view
 * is a line made visible on the last row. A null list gives a count of zero and a null item.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList;

import java.util.List;

public class TopicUserDynamicsAdapter extends BaseAdapter {

	private List<DynamicsCommentList.CommentBean> mDynamicsList;
	private Context mContext;

	public TopicUserDynamicsAdapter(Context mContext, List<DynamicsCommentList.CommentBean> mTopicUserDynamicsEntitys) {
		this.mContext = mContext;
		this.mDynamicsList = mTopicUserDynamicsEntitys;
	}

	@Override
	public int getCount() {
		return mDynamicsList == null ? 0 : mDynamicsList.size();
	}

	@Override
	public DynamicsCommentList.CommentBean getItem(int position) {
		// Returns null when the list is null. Otherwise a position outside the list makes List.get
		// throw.
		return mDynamicsList == null ? null : mDynamicsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.adapter_topic_user_dynamics, null);
			holder.adapter_topic_user_hide = convertView.findViewById(R.id.line_topic_user_dynamics_hide);
			convertView.setTag(holder);
		}
		// Read from the tag in both cases, because a newly inflated view gets its tag set just
		// above.
		holder = (Holder) convertView.getTag();
		// With 3 items, position 2 makes the line visible. This code sets only VISIBLE, never any
		// other visibility.
		if (position == mDynamicsList.size() - 1) {
			holder.adapter_topic_user_hide.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class Holder {
		View adapter_topic_user_hide;
	}
}
