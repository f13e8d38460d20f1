/*
 * Abstract ranking-list adapter built on BasicAdapter. getBaseHolder creates a CalorieRankHolder
 * for a position; the holder inflates its row in its constructor and binds rank, avatar, username,
 * calorie value and praise count. Praise taps on rows not yet praised call doParise with the
 * position and bean, which subclasses implement. updateDatas swaps in a new list and redraws.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.CalorieRankBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.ToastUtil;

import java.util.List;

public abstract class CalorieRankListAdapter extends BasicAdapter<CalorieRankBean.RankBean> {

    public CalorieRankListAdapter(Context mContext, List<CalorieRankBean.RankBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<CalorieRankBean.RankBean> getBaseHolder(int position) {
        return new CalorieRankHolder(position);
    }

    /**
     * Replaces the mList reference with the given list without copying it, then notifies the
     * adapter so the list redraws from the new data.
     */
    public void updateDatas(List<CalorieRankBean.RankBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Called only from the praise area of an unpraised row, with the position that the holder was
     * created for.
     */
    public abstract void doParise(int position, CalorieRankBean.RankBean bean);


    class CalorieRankHolder extends BaseHolder<CalorieRankBean.RankBean> {


        View convertView;
        RelativeLayout rl_rank_ranking;
        TextView tv_rank_ranking;
        ImageView iv_rank_logo;
        TextView tv_rank_username;
        LinearLayout ll_icon_praise;
        TextView tv_rank_data;
        TextView tv_rankPointNumber;
        private int position;

        public CalorieRankHolder(int position) {
            this.position = position;
            // The row is inflated once here, so inflateViewAndFindView only has to return it.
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
        public void bindView(final CalorieRankBean.RankBean rankListBean) {
            // Any exception while binding, for example from a null customerInfo, shows a toast and
            // hides the row so the rest of the list still renders.
            try {
                convertView.setVisibility(View.VISIBLE);
                tv_rank_ranking.setText(String.valueOf(rankListBean.rank));//排名
                LoadImageUtil.getInstance().loadRound(mContext, rankListBean.customerInfo.imageAddr, iv_rank_logo, R.drawable.default_avatar);
                tv_rank_username.setText(rankListBean.customerInfo.username);//用户名
                // Shows the stored calorie value divided by 100.
                String calorieInt = String.valueOf(rankListBean.calorie / 100);
                tv_rank_data.setText(calorieInt);
                tv_rankPointNumber.setText(String.valueOf(rankListBean.caloriePraise));//点赞数
                // Praised rows get the praised background and no new listener. Unpraised rows get
                // a listener that reports this holder's position and bean.
                if (rankListBean.isPraise) {//是否点赞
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
                // Ranks 1 to 3 get the highlight text colour and the dot background. Rank 4 and
                // above use the plain history text colour and a fully transparent background.
                if (rankListBean.rank > 3) {
                    tv_rank_ranking.setTextColor(mContext.getResources().getColor(R.color.sp_history_text_color));
                    rl_rank_ranking.setBackgroundColor(0x00000000);
                } else {
                    tv_rank_ranking.setTextColor(mContext.getResources().getColor(R.color.square_bg));
                    rl_rank_ranking.setBackgroundResource(R.drawable.pk_dot);
                }
            } catch (Exception e) {
                ToastUtil.showToast(mContext, "条目数据异常");
                convertView.setVisibility(View.GONE);
            }

        }

        /**
         * Returns the row built in the constructor, so nothing is inflated at this point.
         */
        @Override
        public View inflateViewAndFindView(int position) {
            return convertView;
        }

    }
}
