/*
 * Shows a PK result ranking on top of BasicAdapter, whose getBaseHolder hook returns a ViewHolder
 * that first inflates item_pk_result_rank and then binds a PkRankBean. Each row shows a medal for
 * ranks 1 to 3, the name, a round avatar, a prize icon when rewarded and the duration formatted by
 * DateUtils. setDatas swaps the whole list and asks for a redraw. The divider under a row is
 * removed for the last position.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.pk.PkRankBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PkDetailsAdapter extends BasicAdapter<PkRankBean> {
    public PkDetailsAdapter(Context mContext, ArrayList<PkRankBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<PkRankBean> getBaseHolder(int position) {
        return new ViewHolder();
    }

    @Override
    public void setDatas(List<PkRankBean> mPkRankList) {
        // The new list replaces mList by reference, and notifyDataSetChanged makes the list view
        // query the count and rows again.
        this.mList = mPkRankList;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseHolder<PkRankBean>{
        ImageView rivHeader;
        private ImageView ivMedal;
        private TextView tvName;
        private ImageView ivPrize;
        private TextView tvTime;
        private View bottomView;
        View convertView;
        /**
         * Recorded in inflateViewAndFindView and read in bindView for the divider check, because
         * bindView has no position parameter of its own.
         */
        private int position;
        @Override
        public View inflateViewAndFindView(int position) {
            this.position=position;
            convertView = View.inflate(mContext, R.layout.item_pk_result_rank, null);
            ivMedal = (ImageView) convertView.findViewById(R.id.iv_pk_rank_medal);
            tvName = (TextView) convertView.findViewById(R.id.tv_pk_rank_name);
            ivPrize = (ImageView) convertView.findViewById(R.id.iv_pk_rank_prize);
            tvTime = (TextView) convertView.findViewById(R.id.tv_pk_rank_time);
            rivHeader = (ImageView) convertView.findViewById(R.id.riv_pk_rank_header);
            bottomView = convertView.findViewById(R.id.bottom_view_line);

            return convertView;
        }

        /**
         * item.duration is multiplied by 1000L before formatting, so 3600 becomes 3600000. The L
         * makes the product a long, so values above 2147483 do not overflow int.
         */
        @Override
        public void bindView(PkRankBean item) {
            //设置排名
            switch (item.position) {
                // The medal follows the bean's own rank field, not the list index: 1 is gold, 2 is
                // silver and 3 is bronze. Any other rank hides the medal with INVISIBLE, which
                // keeps its space in the layout.
                case 1:
                    ivMedal.setVisibility(View.VISIBLE);
                    ivMedal.setImageResource(R.drawable.medal_gold);
                    break;
                case 2:
                    ivMedal.setVisibility(View.VISIBLE);
                    ivMedal.setImageResource(R.drawable.medal_silver);
                    break;
                case 3:
                    ivMedal.setVisibility(View.VISIBLE);
                    ivMedal.setImageResource(R.drawable.medal_bronze);
                    break;
                default:
                    ivMedal.setVisibility(View.INVISIBLE);
                    break;
            }

            //设置人名
            tvName.setText(item.name);
            //设置头像
            LoadImageUtil.getInstance().loadRound(mContext, item.imgAddr, rivHeader, R.drawable.default_avatar);
                //设置奖励
                if (item.isReward) {
                    // The prize icon is set in both branches so a recycled row does not keep an
                    // earlier visibility; INVISIBLE keeps its space.
                    ivPrize.setVisibility(View.VISIBLE);
                } else {
                    ivPrize.setVisibility(View.INVISIBLE);
                }
                //设置时间
                tvTime.setText(DateUtils.getHourTime(item.duration * 1000L, true));
            // Only the last row drops its divider with GONE, which also removes its space; for
            // example, with 10 rows, position 9 hides it.
            if (position==mList.size()-1){
                bottomView.setVisibility(View.GONE);
            }else{
                bottomView.setVisibility(View.VISIBLE);
            }

        }
    }
}
