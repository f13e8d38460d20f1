/*
 * Lists ExchangeDetail items as two-column rows. BasicAdapter asks getBaseHolder for a holder per
 * row; the holder inflates the row and keeps its two text views, and bindView then fills them from
 * the item.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.assets.ExchangeDetail;

import java.util.List;

/**
 * Rows of one income or expenditure record: each detail's name on the left, its content on the
 * right.
 */
public class DetailsExpenditureRecordsAdapter extends BasicAdapter<ExchangeDetail> {

    public DetailsExpenditureRecordsAdapter(Context mContext, List<ExchangeDetail> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<ExchangeDetail> getBaseHolder(int position) {
        // The holder ignores the position, so one holder class serves every row.
        return new DetailHolder();
    }

    class DetailHolder extends BaseHolder<ExchangeDetail> {
        private TextView tvName;
        private TextView tvContent;

        @Override
        public View inflateViewAndFindView(int position) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_details_expenditure_records, null);
            tvName = (TextView) convertView.findViewById(R.id.tv_detail_name);
            tvContent = (TextView) convertView.findViewById(R.id.tv_detail_content);
            return convertView;
        }

        @Override
        public void bindView(ExchangeDetail detail) {
            tvName.setText(detail.name);
            tvContent.setText(detail.content);
        }
    }
}
