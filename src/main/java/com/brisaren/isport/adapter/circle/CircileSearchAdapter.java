/*
 * Shows circle search results in a list, each row with a rounded circle avatar, name and slogan,
 * the details icon shown and the join icon hidden. The holder inflates its row once when it is
 * created and hands that same view back whenever asked for it. A row tap packs the circle's id and
 * master id into an Intent and passes it to the subclass through itemClick, which decides what to
 * launch.
 */
package com.brisaren.isport.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.circle.SearchCircleBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public abstract class CircileSearchAdapter extends BasicAdapter<SearchCircleBean> {

    public CircileSearchAdapter(Context mContext, List<SearchCircleBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<SearchCircleBean> getBaseHolder(int position) {
        return new ViewHolder(position);
    }

    class ViewHolder extends BaseHolder<SearchCircleBean> {

        /**
         * Inflated during field initialisation, which runs before the constructor body, so the
         * lookups in the constructor find their views inside this row.
         */
        private View contentView = View.inflate(mContext, R.layout.adapter_circle_page, null);
        public ImageView riCirclePic;
        public TextView tvCircleName;
        public TextView tvCircleSlogan;
        public ImageView ivBtnAddCircle;
        public View bottomView;
        public ImageView ivDetails;

        public ViewHolder(int position){
            riCirclePic = (ImageView) contentView.findViewById(R.id.iv_icon_pic);
            tvCircleName = (TextView) contentView.findViewById(R.id.tv_circle_name);
            tvCircleSlogan = (TextView) contentView.findViewById(R.id.tv_circle_slogan);
            ivBtnAddCircle = (ImageView) contentView.findViewById(R.id.iv_add_circle);
            bottomView = contentView.findViewById(R.id.bottm_view);
            ivDetails = (ImageView) contentView.findViewById(R.id.iv_btn_circle_details);
        }

        @Override
        public View inflateViewAndFindView(int position) {

            // No inflation happens here: the row built together with the holder is returned as is.
            return contentView;
        }

        @Override
        public void bindView(final SearchCircleBean item) {

            // Falls back to the default avatar drawable while the image loads or if it cannot be
            // shown.
            LoadImageUtil.getInstance().loadRound(mContext, item.headshotUrl, riCirclePic,
                    R.drawable.default_avatar);
            tvCircleName.setText(item.circleName);
            tvCircleSlogan.setText(item.circleSlogan);
            ivDetails.setVisibility(View.VISIBLE);
            ivBtnAddCircle.setVisibility(View.GONE);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent carries only the two extras and no target component; the
                    // subclass's itemClick has to supply where it goes.
                    Intent intent = new Intent();
                    intent.putExtra("circle_id",item.circleId);
                    intent.putExtra("circle_master_id",item.circleMasterId);
                    itemClick(intent);
                }
            });
        }

    }

    public abstract void itemClick(Intent inten);

}
