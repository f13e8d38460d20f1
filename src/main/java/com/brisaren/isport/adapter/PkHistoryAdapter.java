/*
 * Shows a list of past PK challenges, one row per item, with name, date range, target distance,
 * number of people joined, cover image and a joined marker. The base adapter gets a holder from
 * getBaseHolder, which inflates the row and then binds an item to it. Tapping a row opens
 * ActivityPkDetails with the item as JSON and the circle id. setDatas replaces the list and the
 * circle id together. The click handler reads circieId from the adapter when the tap happens, so a
 * later setDatas changes the id that rows bound earlier will send.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityPkDetails;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.pk.PkHistoryBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public class PkHistoryAdapter extends BasicAdapter<PkHistoryBean> {

	/**
	 * Circle id sent to the details screen; the constructor leaves it null, and only setDatas sets
	 * it.
	 */
	public String circieId;

	public PkHistoryAdapter(Context mContext, List<PkHistoryBean> mList) {
		super(mContext, mList);
		this.mContext = mContext;
		this.mList = mList;
	}
	
	/**
	 * Keeps the given list reference instead of copying it, then asks the list to redraw.
	 */
	public void setDatas(List<PkHistoryBean> histories,String circieId) {
		mList = histories;
		this.circieId = circieId;
		notifyDataSetChanged();
	}

	@Override
	public BaseHolder<PkHistoryBean> getBaseHolder(int position) {
		return new ViewHolder();
	}

	class ViewHolder extends BaseHolder<PkHistoryBean>{

		TextView tv_pkName,tv_pkDate,tv_pk_km,tv_pkPeopleNumber;
		ImageView iv_pkHistoryBgUrl,iv_pkIs;
		View convertView;
		
		@Override
		public View inflateViewAndFindView(int position) {
			convertView = View.inflate(mContext, R.layout.adapter_pk_history, null);
			tv_pkName = (TextView) convertView.findViewById(R.id.tv_pkName);
			tv_pkDate = (TextView) convertView.findViewById(R.id.tv_pkDate);
			tv_pk_km = (TextView) convertView.findViewById(R.id.tv_pk_km);
			tv_pkPeopleNumber = (TextView) convertView.findViewById(R.id.tv_pkPeopleNumber);
			iv_pkHistoryBgUrl = (ImageView) convertView.findViewById(R.id.iv_pkHistoryBgUrl);
			iv_pkIs = (ImageView) convertView.findViewById(R.id.iv_pkIs);
			return convertView;
		}

		@Override
		public void bindView(final PkHistoryBean item) {

			tv_pkName.setText(item.name);
			// Both ends are formatted as month.day and joined by " - ", so the year never appears.
			tv_pkDate.setText(DateUtils.getStrTime(item.startTime, "MM.dd")+" - "+DateUtils.getStrTime(item.endTime, "MM.dd"));
			// The target is divided by 1000.0 before the kilometre suffix, so 5000 shows as
			// "5.0公里" and 2500 as "2.5公里".
			tv_pk_km.setText(item.target/1000.0+"公里");
			tv_pkPeopleNumber.setText(String.valueOf(item.joinNum)+"人参与");
			LoadImageUtil.getInstance().load(mContext, item.coverImage, iv_pkHistoryBgUrl);
			
			// Both branches set a visibility, so a row always matches the isJoin flag of the item
			// bound last.
			if(item.isJoin){
				iv_pkIs.setVisibility(View.VISIBLE);
			}else{
				iv_pkIs.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ActivityPkDetails.class);
					// The whole bean is serialized with Gson, so the details screen must parse the
					// same type from the "circle_pk_details" extra.
					intent.putExtra("circle_pk_details", new Gson().toJson(item));
					intent.putExtra("circle_id", circieId);
					mContext.startActivity(intent);
				}
			});
		}
	}
}
