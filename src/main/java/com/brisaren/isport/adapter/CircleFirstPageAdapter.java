/*
 * Binds a list of CircleListBean entries to rows that show a round logo, a name and a slogan. Each
 * row also shows either a details icon, for circles where isMember is true, or an add button for
 * the rest. Rows are recycled through a ViewHolder kept in the view's tag, and every bind sets the
 * visibility of both icons and the separator so a recycled row carries nothing over. Subclasses
 * supply addClick, which the add button calls with the row position, and setDataChange swaps the
 * whole list and redraws.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * CircleFirstPageAdapter
 * 
 * 圈子首页加载圈子适配器
 */
public abstract class CircleFirstPageAdapter extends BaseAdapter{

	private Context mContext;
	private List<CircleListBean> pageEntivities;
	@SuppressWarnings("unused")
	private HashMap<String,Bitmap> imageMap=new HashMap<String,Bitmap>();
	public CircleFirstPageAdapter(Context mContext, List<CircleListBean> content){
		this.mContext=mContext;
		this.pageEntivities=content;
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view draws nothing instead of failing.
		return pageEntivities == null ? 0 : pageEntivities.size();
	}

	@Override
	public CircleListBean getItem(int position) {
		// Null is returned only when the list itself is null; a position outside the list still
		// throws from List.get.
		return pageEntivities == null ? null : pageEntivities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows take the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_circle_page,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CircleListBean contentBean=getItem(position);
		
		LoadImageUtil.getInstance().loadRound(mContext, contentBean.circleLogoAddr, holder.riCirclePic, R.drawable.default_avatar);

		holder.tvCircleName.setText(contentBean.cirvcleName);
		holder.tvCircleSlogan.setText(contentBean.circleSlogan);
		
		
		// Both branches set both icons, because a recycled row may have shown the other membership
		// state.
		if(contentBean.isMember){
			holder.ivDetails.setVisibility(View.VISIBLE);
			holder.ivBtnAddCircle.setVisibility(View.GONE);
		} else {
			holder.ivDetails.setVisibility(View.GONE);
			holder.ivBtnAddCircle.setVisibility(View.VISIBLE);
			// A new listener is attached on each non-member bind and replaces the old one, so the
			// final position reported is the row as it is bound now.
			holder.ivBtnAddCircle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addClick(v, position);
				}
			});
		}
		// Only the last row hides its separator; with 3 items, position 2 hides it and positions 0
		// and 1 show it.
		if(position==pageEntivities.size()-1){
			holder.bottomView.setVisibility(View.GONE);
		}else{
			holder.bottomView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Keeps the given list reference and redraws; passing null leaves an empty list through
	 * getCount.
	 */
	public void setDataChange(List<CircleListBean> content){
		pageEntivities=content;
		notifyDataSetChanged();
	}

    /**
     * Called from the add button with the clicked view and its row position; the subclass decides
     * the response.
     */
    public abstract void addClick(View v,int position);
	
	class ViewHolder{
		public ImageView  riCirclePic;
		public TextView tvCircleName;
		public TextView tvCircleSlogan;
		public ImageView ivBtnAddCircle;
		public ImageView ivDetails;
		public View bottomView;
		
		public ViewHolder(View convertView) {
			riCirclePic=(ImageView) convertView.findViewById(R.id.iv_icon_pic);
			tvCircleName=(TextView) convertView.findViewById(R.id.tv_circle_name);
			tvCircleSlogan=(TextView) convertView.findViewById(R.id.tv_circle_slogan);
			ivBtnAddCircle=(ImageView) convertView.findViewById(R.id.iv_add_circle);
			bottomView=convertView.findViewById(R.id.bottm_view);
			ivDetails = (ImageView) convertView.findViewById(R.id.iv_btn_circle_details);
		}
	}

}
