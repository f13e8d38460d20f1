/*
 * Shows a history of score changes, each row with its description, time and signed score value.
 * Each ViewHolder inflates item_intergral_record and keeps its three text views, which bindView
 * then fills from one IntegralBean.
 */
package com.brisaren.isport.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.mine.IntegralBean;
import com.brisaren.isport.util.DateUtils;

import java.util.List;

public class IntergralAdapter extends BasicAdapter<IntegralBean> {


    public IntergralAdapter(Context mContext, List<IntegralBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<IntegralBean> getBaseHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<IntegralBean> {
        TextView tvScoreDes;
        TextView tvTimes;
        TextView tvScoreNumber;
        @Override
        public View inflateViewAndFindView(int position) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_intergral_record, null);
            tvScoreDes = (TextView) contentView.findViewById(R.id.tv_score_des);
            tvTimes = (TextView) contentView.findViewById(R.id.tv_times);
            tvScoreNumber = (TextView) contentView.findViewById(R.id.tv_score_number);
            return contentView;
        }

        @Override
        public void bindView(IntegralBean item) {

            // A null item leaves the row's views as they are.
            if (item != null){

                // A missing name is shown as empty text instead of the word null that string
                // concatenation would produce.
                if (null == item.scoreRecorderName){
                    tvScoreDes.setText("");
                }else {
                    tvScoreDes.setText(""+item.scoreRecorderName);
                }

                // DateUtils formats the record time with a year-month-day and 24-hour time
                // pattern.
                tvTimes.setText(DateUtils.getStrTime(item.recorderTime,"yyyy年MM月dd日  HH:mm:ss"));

                // Zero and gains get a plus sign and the _16C6BC colour, so 5 shows as +5 and 0 as
                // +0. Losses keep their own minus sign, for example -3, in the FD426E colour.
                if (item.scoreValue >= 0) {
                    tvScoreNumber.setTextColor(mContext.getResources().getColor(R.color._16C6BC));
                    tvScoreNumber.setText("+" + item.scoreValue);
                } else {
                    tvScoreNumber.setTextColor(mContext.getResources().getColor(R.color.FD426E));
                    tvScoreNumber.setText("" + item.scoreValue);
                }
            }

        }
    }
}
