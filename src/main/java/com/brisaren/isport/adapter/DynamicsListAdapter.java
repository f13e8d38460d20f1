/*
 * Lists comments on a post. Each row shows the commenter's avatar and nickname, an "@name" reply
 * target when there is one, the comment time, the text, and a comment icon that reports its
 * CommentBean to an ItemClickListener. getBaseHolder builds a ViewHolder that inflates its layout
 * in the constructor and returns it from inflateViewAndFindView. updateDatas replaces mList and
 * redraws.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.dynamics.DynamicsCommentList.CommentBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public class DynamicsListAdapter extends BasicAdapter<CommentBean> {

	/**
	 * Called with the comment whose icon was tapped; it must be non-null, because the click
	 * handler calls it without a check.
	 */
	private ItemClickListener listener;
	
	public DynamicsListAdapter(Context mContext, List<CommentBean> mList, ItemClickListener listener) {
		super(mContext, mList);
		
		this.listener = listener;
	}

	@Override
	public ViewHolder getBaseHolder(int position) {
		
		return new ViewHolder(position);
	}

	public void updateDatas(List<CommentBean> content) {
		this.mList = content;
		notifyDataSetChanged();
	}

	class ViewHolder extends BaseHolder<CommentBean> {

		/**
		 * Fixed when the holder is built and used only for the last-row separator check.
		 */
		private int position;
		private View view;
		private ImageView riv;
		private TextView tvUserName;
		private TextView tvReplyName;
		private TextView tvDynamicTime;
		private TextView tvContent;
		private View bottomView;
		private ImageView ivCommentIcon;

		public ViewHolder(int position) {
			
			this.position = position;
			// Inflation and view lookup happen once, in the constructor, so inflateViewAndFindView
			// just returns the stored view.
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_topic_user_dynamics, null);
			riv = (ImageView) view.findViewById(R.id.rv_user_dynamics);
			tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			tvReplyName = (TextView) view.findViewById(R.id.tv_reply_name);
			tvDynamicTime = (TextView) view.findViewById(R.id.tv_dynamics_time);
			tvContent = (TextView) view.findViewById(R.id.tv_topic_user_dynamics_context);
			bottomView = view.findViewById(R.id.line_topic_user_dynamics_hide);
			ivCommentIcon = (ImageView) view.findViewById(R.id.iv_comment_icon);
		}

		@Override
		public View inflateViewAndFindView(int position) {

			return view;
		}

		@Override
		public void bindView(final CommentBean item) {
			
			// When commentPeople is null, the name and avatar views are left as they were.
			if (item.commentPeople != null) {
				tvUserName.setText(item.commentPeople.nickName);
				LoadImageUtil.getInstance().load(mContext, item.commentPeople.imageAddr, riv, R.drawable.default_avatar);
			}
			
			// Both branches set the reply label's visibility and the name colour, so no earlier
			// reply state remains.
			if (item.replyToPeople != null) {
				tvReplyName.setVisibility(View.VISIBLE);
				tvReplyName.setText(": @" + item.replyToPeople.nickName);
				tvUserName.setTextColor(mContext.getResources().getColor(R.color._00ffcc));
			} else {
				tvReplyName.setVisibility(View.GONE);
				tvUserName.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			tvDynamicTime.setText(DateUtils.getStrTime(item.commentTime));
			tvContent.setText(item.content);
			
			// count comes from the base adapter; only the last row shows its separator, so with
			// count 4 only position 3 does.
			if (position == count - 1) {
				bottomView.setVisibility(View.VISIBLE);
			} else {
				bottomView.setVisibility(View.GONE);
			}
			
			// The listener captures this row's item, so a tap reports the comment bound here.
			ivCommentIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					listener.onItemCommentClick(item);
				}
			});
		}
	}

	public interface ItemClickListener {
		void onItemCommentClick(CommentBean comment);
	}

}
