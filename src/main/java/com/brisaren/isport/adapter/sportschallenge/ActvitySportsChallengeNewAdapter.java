/*
 * Shows a list of image addresses as picture rows through BasicAdapter. Each row gets a new
 * PictureHolder, which inflates the row and keeps its ImageView; bindView then hands that row's
 * address to LoadImageUtil.
 */
package com.brisaren.isport.adapter.sportschallenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

/**
 * Rows under the header of ActivitySportsChallengeNew: one full-width picture per address.
 */
public class ActvitySportsChallengeNewAdapter extends BasicAdapter<String> {

    public ActvitySportsChallengeNewAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<String> getBaseHolder(int position) {
        // The holder keeps no position, since each picture depends only on its own address.
        return new PictureHolder();
    }

    class PictureHolder extends BaseHolder<String> {
        private ImageView ivPicture;

        @Override
        public View inflateViewAndFindView(int position) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sports_challenge_new, null);
            ivPicture = (ImageView) convertView.findViewById(R.id.iv_sports_challenge_picture);
            return convertView;
        }

        @Override
        public void bindView(String url) {
            // Runs after inflateViewAndFindView, which is where ivPicture is set; a reused holder
            // would load the new address into the same view.
            LoadImageUtil.getInstance().load(mContext, url, ivPicture);
        }
    }
}
