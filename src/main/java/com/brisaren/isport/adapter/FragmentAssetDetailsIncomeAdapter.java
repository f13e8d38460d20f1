/*
 * Binds a list of ContentBean records to list view rows, each showing the record's trade type,
 * time, amount and status. The constructor or updateData supplies the list, and getView either
 * inflates a new row with a Holder cached in its tag or reuses a recycled row, then fills every
 * field from the record at that position.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.assets.ContentBean;
import com.brisaren.isport.util.DateUtils;

import java.util.List;

public class FragmentAssetDetailsIncomeAdapter extends BaseAdapter {
    private List<ContentBean> mContentBeans;
    private Context mContext;

    public FragmentAssetDetailsIncomeAdapter(Context context, List<ContentBean> fundDetailList) {
        this.mContext = context;
        this.mContentBeans = fundDetailList;
    }

    /**
     * Keeps the caller's list reference itself and notifies the view, so getCount and getView run
     * again; passing null makes the list show no rows.
     */
    public void updateData(List<ContentBean> content) {
        mContentBeans = content;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return mContentBeans == null ? 0 : mContentBeans.size();
    }

    @Override
    public ContentBean getItem(int position) {
        return mContentBeans == null ? null : mContentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The Holder is stored as the view tag on first inflation, so a recycled row skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_fragment_asset_detailsincome_dapter, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_state.setText(String.valueOf(mContentBeans.get(position).status));
        // A null trade type clears the text explicitly; otherwise a recycled row would keep the
        // name from the record it showed before.
        if (mContentBeans.get(position).tradeType!=null){
            holder.tv_asset_detail_name.setText(mContentBeans.get(position).tradeType);
        } else {
            holder.tv_asset_detail_name.setText("");
        }
        // Formats tradeTime as year/month/day followed by 24-hour hours and minutes.
        holder.tv_asset_time.setText(DateUtils.getStrTime(mContentBeans.get(position).tradeTime,"yyyy/MM/dd HH:mm"));
        holder.tv_money.setText(String.valueOf(mContentBeans.get(position).amount));

        return convertView;
    }

    class Holder {
        TextView tv_asset_detail_name;
        TextView tv_asset_time;
        TextView tv_money;
        TextView tv_state;

        public Holder(View convertView) {

            tv_asset_detail_name = (TextView) convertView.findViewById(R.id.tv_asset_detail_name);
            tv_asset_time = (TextView) convertView.findViewById(R.id.tv_asset_time);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        }
    }
}
