/*
 * Fills step-ranking rows with rank, round avatar, username, step count, praise count and a praise
 * icon, and marks the top three ranks with a dot badge. The class is abstract: a subclass supplies
 * doParise, which runs when the user taps the praise icon on a row not yet praised and gets that
 * row's bean and the position given to the holder. The holder inflates its layout in the
 * constructor, and inflateViewAndFindView only returns that view. If binding throws, bindView
 * shows a toast and hides the row rather than letting the exception out.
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
import com.brisaren.isport.bean.StepRankBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.ToastUtil;

import java.util.List;

public abstract class SetpRankListAdapter extends BasicAdapter<StepRankBean.RankBean> {


    public SetpRankListAdapter(Context mContext, List<StepRankBean.RankBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<StepRankBean.RankBean> getBaseHolder(int position) {
        // The position given here is stored in the holder and later passed to doParise.
        return new StepRankHolder(position);
    }

    /**
     * 设置点赞的
     *
     * @param rankListBean
     *
     * @param position
     */
    public abstract void doParise(StepRankBean.RankBean rankListBean, int position);

    /**
     * 刷新adapter
     * @param rank_list
     */
    public void updateDatas(List<StepRankBean.RankBean> rank_list) {
        // Keeps the given list reference and redraws; it does not copy the list.
        this.mList = rank_list;
        notifyDataSetChanged();
    }

    class StepRankHolder extends BaseHolder<StepRankBean.RankBean> {

        private RelativeLayout rl_rank_ranking;
        private TextView tv_rank_ranking;
        private ImageView iv_rank_logo;
        private TextView tv_rank_username;
        private TextView tv_rank_data;
        private LinearLayout ll_icon_praise;
        private TextView tv_rankPointNumber;

        private View convertView;
        /**
         * Fixed when the holder is built; the position later passed to inflateViewAndFindView is
         * ignored.
         */
        private int position;

        public StepRankHolder(int position) {
            this.position = position;
            // Inflating in the constructor means every view lookup below is done before the base
            // adapter asks for the view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_fragmet_adapter, null);

            rl_rank_ranking = (RelativeLayout) convertView.findViewById(R.id.rl_rank_ranking);
            tv_rank_ranking = (TextView) convertView.findViewById(R.id.tv_rank_ranking);
            iv_rank_logo = (ImageView) convertView.findViewById(R.id.iv_rank_logo);
            tv_rank_username = (TextView) convertView.findViewById(R.id.tv_rank_username);
            ll_icon_praise = (LinearLayout) convertView.findViewById(R.id.ll_icon_praise_rank);
            tv_rank_data = (TextView) convertView.findViewById(R.id.tv_rank_data);
            tv_rankPointNumber = (TextView) convertView.findViewById(R.id.tv_rankPointNumber);

        }

        @Override
        public View inflateViewAndFindView(int position) {
            // Returns the view built in the constructor, so the position passed in here has no
            // effect.
            return convertView;
        }

        @Override
        public void bindView(final StepRankBean.RankBean rankListBean) {
            try {
                // Undoes the GONE set by the catch block, in case an earlier bind on this holder
                // failed.
                convertView.setVisibility(View.VISIBLE);
                Logger.e("bindView", rankListBean.toString());
                tv_rank_ranking.setText(rankListBean.rank + "");
                // A null customerInfo throws here, and the catch below turns that into a toast and
                // a hidden row.
                LoadImageUtil.getInstance().loadRound(mContext, rankListBean.customerInfo.imageAddr, iv_rank_logo, R.drawable.default_avatar);
                tv_rank_username.setText(rankListBean.customerInfo.username);
                tv_rank_data.setText(rankListBean.runStep + "");
                tv_rankPointNumber.setText(rankListBean.runPraise + "");
                // The click listener is attached only in the not-praised branch. The praised
                // branch changes only the background.
                if (rankListBean.isPraise) {

                    ll_icon_praise.setBackgroundResource(R.drawable.icon_praised);
                } else {

                    ll_icon_praise.setBackgroundResource(R.drawable.icon_praise);


                    ll_icon_praise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doParise(rankListBean, position);


                        }
                    });

                }

                // Ranks 1 to 3, and also 0 or negative ranks, take the else branch with the dot
                // badge. Rank 4 and above get a transparent background.
                if (rankListBean.rank > 3) {
                    tv_rank_ranking.setTextColor(mContext.getResources().getColor(R.color.sp_history_text_color));
                    rl_rank_ranking.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    tv_rank_ranking.setTextColor(mContext.getResources().getColor(R.color.square_bg));
                    rl_rank_ranking.setBackgroundResource(R.drawable.pk_dot);
                }
            } catch (Exception e) {
                // Any exception in binding, including a null field, ends here: the user sees a
                // short message about incomplete data and the row is hidden.
                ToastUtil.showToast(mContext, "条目数据不全");
                convertView.setVisibility(View.GONE);
            }
        }

    }
}
