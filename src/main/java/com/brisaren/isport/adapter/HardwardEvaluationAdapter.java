/*
 * Fills list view rows from a list of HardwardEvaluationEntity records, each showing an image,
 * title, user name and browse volume. getView inflates the row layout only for a new view, stores
 * its child views in a Holder kept as the view tag, and on every call sets the texts and loads the
 * image with rounded corners from the entity at that position.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.HardwardEvaluationEntity;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;

import java.util.ArrayList;

public class HardwardEvaluationAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HardwardEvaluationEntity> evaluationEntities;
	public HardwardEvaluationAdapter(Context context,
			ArrayList<HardwardEvaluationEntity> evaluationEntities) {
		this.mContext = context;
		this.evaluationEntities = evaluationEntities;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list passed to the constructor, so that list must be
		// non-null.
		return evaluationEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluationEntities;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The four child views are looked up only when a row is inflated; recycled rows take
			// them back from the tag.
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.adapter_hardward_evaluation, null);
			holder.iv_handward_evaluation = (ImageView) convertView
					.findViewById(R.id.iv_handward_evaluation);
			holder.tv_handward_evaluation_title = (TextView) convertView
					.findViewById(R.id.tv_handward_evaluation_title);
			holder.tv_handward_evaluation_username = (TextView) convertView
					.findViewById(R.id.tv_handward_evaluation_username);
			holder.tv_handward_evaluation_browseVolume = (TextView) convertView
					.findViewById(R.id.tv_handward_evaluation_browseVolume);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_handward_evaluation_title.setText(evaluationEntities.get(
				position).getHardwardTitle());
		holder.tv_handward_evaluation_username.setText(evaluationEntities.get(
				position).getHardwardUserName());
		holder.tv_handward_evaluation_browseVolume
				.setText(evaluationEntities.get(position).getBrowseVolume());
		// The size argument is 20 passed through PxUtils.Dp2Px with the current context, and the
		// image comes from the entity's URL.
		LoadImageUtil.getInstance().loadRoundedRectangle(mContext,
				evaluationEntities.get(position).getImageUrl(),
				holder.iv_handward_evaluation,
				PxUtils.Dp2Px(mContext, 20), 0);
		return convertView;
	}

	/**
	 * Plain field holder; getView assigns its views directly instead of a constructor doing it.
	 */
	class Holder {
		ImageView iv_handward_evaluation;
		TextView tv_handward_evaluation_title;
		TextView tv_handward_evaluation_username;
		TextView tv_handward_evaluation_browseVolume;
	}

}
