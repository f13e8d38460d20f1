/*
 * Shows SortModel items in the order the caller gives, with a letter header above each run of
 * equal sort letters. BasicAdapter takes a new SortHolder per row. The holder remembers its
 * position so that bindView can compare its letter with the previous item of mList.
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
import com.brisaren.isport.bean.SortModel;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

/**
 * A-Z list of followed members, sorted by the caller. The first row of each letter shows the
 * letter above it.
 */
public class SortAdapter extends BasicAdapter<SortModel> {

    public SortAdapter(Context mContext, List<SortModel> mList) {
        super(mContext, mList);
    }

    /**
     * Shows the given list (the caller's list after a change).
     */
    public void updateListView(List<SortModel> list) {
        // Replaces mList and refreshes, so the headers are worked out again against the new order.
        setDatas(list);
    }

    @Override
    public BaseHolder<SortModel> getBaseHolder(int position) {
        // The row position goes into the holder because bindView receives only the item.
        return new SortHolder(position);
    }

    class SortHolder extends BaseHolder<SortModel> {
        private int position;
        private TextView tvLetter;
        private TextView tvName;
        private ImageView ivLogo;

        SortHolder(int position) {
            this.position = position;
        }

        @Override
        public View inflateViewAndFindView(int position) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_member, null);
            tvLetter = (TextView) convertView.findViewById(R.id.tv_sort_letter);
            tvName = (TextView) convertView.findViewById(R.id.tv_sort_name);
            ivLogo = (ImageView) convertView.findViewById(R.id.iv_sort_logo);
            return convertView;
        }

        @Override
        public void bindView(SortModel model) {
            String letter = model.getSortLetters();
            // A header shows on the first row, on a null letter, or where the letter differs from
            // the row above. For example, letters A, A, B give headers on rows 0 and 2 only.
            boolean firstOfLetter = position == 0
                    || letter == null || !letter.equals(mList.get(position - 1).getSortLetters());
            tvLetter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
            tvLetter.setText(letter);
            tvName.setText(model.getName());
            LoadImageUtil.getInstance().loadRound(mContext, model.getImageAddr_s(), ivLogo, R.drawable.default_avatar);
        }
    }
}
