/*
 * Shows Honor items as medal cells through BasicAdapter. Each row gets a new MedalHolder, which
 * inflates the cell and keeps its views; bindView then loads the picture, sets the name and dims
 * the picture by the obtained flag.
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
import com.brisaren.isport.bean.Honor;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

/**
 * Medal grid of ActivityMyMedal: the medal picture and its name; medals not obtained yet are
 * shown faded.
 */
public class MyMedalAdapter extends BasicAdapter<Honor> {

    public MyMedalAdapter(Context mContext, List<Honor> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<Honor> getBaseHolder(int position) {
        return new MedalHolder();
    }

    class MedalHolder extends BaseHolder<Honor> {
        private View convertView;
        private ImageView ivMedal;
        private TextView tvMedalName;

        @Override
        public View inflateViewAndFindView(int position) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_medal, null);
            ivMedal = (ImageView) convertView.findViewById(R.id.iv_medal);
            tvMedalName = (TextView) convertView.findViewById(R.id.tv_medal_name);
            return convertView;
        }

        @Override
        public void bindView(Honor honor) {
            LoadImageUtil.getInstance().load(mContext, honor.getHonorUrl_s(), ivMedal);
            tvMedalName.setText(honor.getHonorName());
            // Alpha is set on every bind, so a cell's look follows only the flag. An obtained
            // medal shows at 1.0; one not yet obtained shows at 0.35, letting about a third of it
            // show through.
            ivMedal.setAlpha(honor.isObtain() ? 1.0f : 0.35f);
        }
    }
}
