/*
 * Shows a heart rate ranking, each row with rank number, avatar, user name, heart rate points,
 * praise count and a praise button. getBaseHolder builds a holder per position; the holder
 * inflates its row in its constructor and returns it from inflateViewAndFindView, and bindView
 * fills it from a RankBean. Tapping praise on an entry not yet praised calls doParise, which
 * subclasses implement, with the holder's position and the entry. updateDatas replaces the
 * inherited list and refreshes.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.HeartRateRankBean;
import com.brisaren.isport.bean.HeartRateRankBean.RankBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.ToastUtil;

import java.util.List;

public abstract class HeartRateRankListAdapter extends
		BasicAdapter<HeartRateRankBean.RankBean> {

	public HeartRateRankListAdapter(Context mContext, List<RankBean> mList) {
		super(mContext, mList);
	}

	@Override
	public BaseHolder<HeartRateRankBean.RankBean> getBaseHolder(int position) {
		// Each call builds a new holder that inflates a fresh row and remembers the position given
		// here.
		return new HeartRateRankHolder(position);
	}

	class HeartRateRankHolder extends BaseHolder<HeartRateRankBean.RankBean> {
		RelativeLayout rl_rank_ranking;
		TextView tv_rank_ranking;
		ImageView iv_rank_logo;
		TextView tv_rank_username;
		TextView tv_rank_data;
		LinearLayout ll_icon_praise;
		View convertView;
		TextView tv_rankPointNumber;
		private int position;

		@Override
		public View inflateViewAndFindView(int position) {
			// The row is already inflated by the constructor, so this only returns it and ignores
			// its position argument.
			return convertView;
		}

		public HeartRateRankHolder(int position) {
			this.position = position;
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ranking_list_fragmet_adapter, null);
			rl_rank_ranking = (RelativeLayout) convertView
					.findViewById(R.id.rl_rank_ranking);
			tv_rank_ranking = (TextView) convertView
					.findViewById(R.id.tv_rank_ranking);
			iv_rank_logo = (ImageView) convertView
					.findViewById(R.id.iv_rank_logo);
			tv_rank_username = (TextView) convertView
					.findViewById(R.id.tv_rank_username);
			ll_icon_praise = (LinearLayout) convertView
					.findViewById(R.id.ll_icon_praise_rank);
			tv_rank_data = (TextView) convertView
					.findViewById(R.id.tv_rank_data);
			tv_rankPointNumber = (TextView) convertView
					.findViewById(R.id.tv_rankPointNumber);
		}

		@Override
		public void bindView(final RankBean rankListBean) {
			try {
				// Set back to VISIBLE first, because the catch branch below hides the row when
				// binding fails.
				convertView.setVisibility(View.VISIBLE);
				tv_rank_ranking.setText(String.valueOf(rankListBean.rank));
				// A null customerInfo throws here and lands in the catch, which shows a toast and
				// hides the row.
				LoadImageUtil.getInstance().loadRound(mContext,
						rankListBean.customerInfo.imageAddr, iv_rank_logo,
						R.drawable.default_avatar);
				tv_rank_username.setText(rankListBean.customerInfo.username);
				tv_rank_data.setText(String.valueOf(rankListBean.heartRatePoint));
				tv_rankPointNumber.setText(String
						.valueOf(rankListBean.heartRatePraise));
				// Praised entries get the praised background and no listener in this method; only
				// unpraised entries get a click listener that calls doParise.
				if (rankListBean.isPraise) {
					ll_icon_praise.setBackgroundResource(R.drawable.icon_praised);
				} else {
					ll_icon_praise.setBackgroundResource(R.drawable.icon_praise);
					ll_icon_praise.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							doParise(position, rankListBean);
						}
					});
				}

				// Ranks 1 to 3 get the highlight text color and the pk_dot background; rank 4 and
				// above get the plain text color and a transparent background, so rank 3 shows the
				// dot and rank 4 does not.
				if (rankListBean.rank > 3) {
					tv_rank_ranking
							.setTextColor(mContext.getResources().getColor(
									R.color.sp_history_text_color));
					rl_rank_ranking.setBackgroundColor(Color.TRANSPARENT);
				} else {
					tv_rank_ranking.setTextColor(mContext.getResources()
							.getColor(R.color.square_bg));
					rl_rank_ranking.setBackgroundResource(R.drawable.pk_dot);
				}
			} catch (Exception e) {
				// Any exception while binding shows a short toast and hides the row with GONE so
				// it takes no space.
				ToastUtil.showToast(mContext, "条目数据异常");
				convertView.setVisibility(View.GONE);
			}

		}
	}

	public abstract void doParise(int position, RankBean rankListBean);

	/**
	 * Replaces the inherited list with the given one and redraws all rows.
	 */
	public void updateDatas(List<RankBean> rank_list) {
		mList = rank_list;
		notifyDataSetChanged();
	}

}
