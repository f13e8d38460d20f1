/*
 * Lists the people in a PK with a round avatar, name and join time, and shows the current user's
 * name in a highlight colour. The holder records its position when it inflates the row, and
 * bindView uses that stored position to hide the bottom divider on the last row. setDatas replaces
 * the list reference and redraws.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.pk.PkNumberBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public class PkNumberAdapter extends BasicAdapter<PkNumberBean> {

	public PkNumberAdapter(Context mContext, List<PkNumberBean> mList) {
		super(mContext, mList);
	}

	@Override
	public BaseHolder<PkNumberBean> getBaseHolder(int position) {
		return new ViewHolder();
	}

	@Override
	public void setDatas(List<PkNumberBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	class ViewHolder extends BaseHolder<PkNumberBean> {

		private ImageView rivHeadView;
		private TextView tvName, tvTime;
		private View contentView, bottomView;
		/**
		 * Recorded at inflate time; bindView compares this value, not anything on the item,
		 * against the current list size.
		 */
		private int position;

		@Override
		public View inflateViewAndFindView(int position) {
			this.position = position;
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_pk_number_list, null);
			rivHeadView = (ImageView) contentView.findViewById(R.id.riv_pk_rank_header);
			tvName = (TextView) contentView.findViewById(R.id.tv_pk_rank_name);
			tvTime = (TextView) contentView.findViewById(R.id.tv_pk_rank_time);
			bottomView = (View) contentView.findViewById(R.id.bottom_view_line);
			return contentView;
		}

		@Override
		public void bindView(PkNumberBean item) {
			LoadImageUtil.getInstance().loadRound(mContext, item.imgAddr, rivHeadView, R.drawable.default_avatar);
			tvName.setText(item.name);
			// The numeric id is turned into a String and compared with BaseApp.userId, so id 42
			// matches "42". The colour is set only on a match, and no other branch sets a colour.
			if (String.valueOf(item.id).equals(BaseApp.userId)) {
				tvName.setTextColor(mContext.getResources().getColor(R.color._00ffcc));
			}
			tvTime.setText(DateUtils.getStrTime(item.jointime, "yyyy.MM.dd HH:mm:ss"));
			// With 5 items, position 4 hides the divider and positions 0 to 3 show it.
			if (position == mList.size() - 1) {
				bottomView.setVisibility(View.GONE);
			} else {
				bottomView.setVisibility(View.VISIBLE);
			}
		}
	}
}
