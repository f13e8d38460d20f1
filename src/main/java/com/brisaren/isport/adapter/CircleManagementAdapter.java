/*
 * Lists circle members, each with a round avatar, a nickname and a delete icon. When
 * isCirclePeople is true the delete icon is hidden on every row; otherwise it is hidden only on
 * the row whose peopleId matches circleMasterId. Tapping delete calls the subclass's deleteMember
 * with the row position and then redraws, and setDatas swaps the list.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.CircleMemberBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

/**
 * 
 * CircleManagementAdapter
 *
 * 圈子成员adapter
 */
public abstract class CircleManagementAdapter extends BaseAdapter {

	private List<CircleMemberBean> list;
	
	private Context context;
	
	 LayoutInflater layoutInflater;
	 
	 /**
	  * Member id of the circle's master, whose row never offers delete.
	  */
	 private int circleMasterId;
	 
	 private boolean isCirclePeople;

	public CircleManagementAdapter(Context context, List<CircleMemberBean> list,int circleMasterId,boolean isCirclePeople) {
		super();
		this.context = context;
		this.list = list;
		this.circleMasterId=circleMasterId;
		layoutInflater = LayoutInflater.from(context);
		this.isCirclePeople=isCirclePeople;
	}
	
	public void setDatas(List<CircleMemberBean> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public CircleMemberBean getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_circle_management, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleMemberBean item = getItem(position);
		
		LoadImageUtil.getInstance().loadRound(context, item.headImageUrl, holder.mImageView, R.drawable.default_avatar);
		holder.tvMemberName.setText(item.nickName);
		
		// Every branch sets the icon's visibility, so recycled rows never keep a stale delete
		// button.
		if (isCirclePeople) {
			holder.iv_delete.setVisibility(View.GONE);
		} else {
			// Both ids are turned into strings before comparing; circleMasterId 42 and peopleId 42
			// both give "42", so that row hides its delete icon.
			if (String.valueOf(circleMasterId).equals(String.valueOf(item.peopleId))) {
				holder.iv_delete.setVisibility(View.GONE);
			} else {
				holder.iv_delete.setVisibility(View.VISIBLE);
			}
		}
		
		// The redraw runs right after deleteMember returns, so any change that method makes to the
		// list before returning shows at once.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteMember(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * Gets the tapped row's position; the subclass changes the data.
	 */
	public abstract void deleteMember(int position);
	
	
	private class ViewHolder{
		public ImageView mImageView,iv_delete;
		public TextView tvMemberName;
		public ViewHolder(View convertView){
			 mImageView = (ImageView) convertView.findViewById(R.id.rv_round);
			 iv_delete=(ImageView) convertView.findViewById(R.id.iv_delete);
			 tvMemberName=(TextView) convertView.findViewById(R.id.tv_member_name);
			 
		}
	}
	
	
}
