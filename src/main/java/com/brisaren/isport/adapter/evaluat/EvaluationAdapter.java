/*
 * Shows evaluation items as rows with a rounded cover image, title, author and visitor count, and
 * leaves the click action to a subclass. Each ViewHolder inflates its row in
 * inflateViewAndFindView and keeps the views in fields. bindView writes one item into those fields
 * and hooks the row click to onItemClick. setDatas swaps in a new list and refreshes.
 */
package com.brisaren.isport.adapter.evaluat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;

import java.util.List;

public abstract class EvaluationAdapter extends BasicAdapter<EvaluatItemBean> {

    public EvaluationAdapter(Context mContext, List<EvaluatItemBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<EvaluatItemBean> getBaseHolder(int position) {
        // 创建ViewHolder对象
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<EvaluatItemBean> {

        private ImageView iv_handward_evaluation;
        private TextView tv_handward_evaluation_title;
        private TextView tv_handward_evaluation_username;
        private TextView tv_handward_evaluation_browseVolume;
        private View convertView;


        @Override
        public View inflateViewAndFindView(int position) {
            // 创建View
            convertView = View.inflate(mContext, R.layout.adapter_hardward_evaluation, null);
            iv_handward_evaluation = (ImageView) convertView.findViewById(R.id.iv_handward_evaluation);
            tv_handward_evaluation_title = (TextView) convertView.findViewById(R.id.tv_handward_evaluation_title);
            tv_handward_evaluation_username = (TextView) convertView.findViewById(R.id.tv_handward_evaluation_username);
            tv_handward_evaluation_browseVolume = (TextView) convertView.findViewById(R.id.tv_handward_evaluation_browseVolume);

            return convertView;
        }

        @Override
        public void bindView(final EvaluatItemBean item) {
            // 对数据进行绑定

            tv_handward_evaluation_title.setText(item.title);
            tv_handward_evaluation_username.setText(item.author);
            // The visitor count is turned into a string first, because an int handed to setText
            // would be read as a string resource id rather than shown.
            tv_handward_evaluation_browseVolume.setText(String.valueOf(item.visitors));

            // The rounding value is computed from 20 dp through PxUtils.Dp2Px for this context on
            // every bind.
            LoadImageUtil.getInstance().loadRoundedRectangle(mContext, item.coverImgAddr, iv_handward_evaluation, PxUtils.Dp2Px(mContext, 20.0F), 0);

            // The whole row is the click target, and the listener captures the item of this bind,
            // so a reused row reports its newest item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

    }

    @Override
    public void setDatas(List<EvaluatItemBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public abstract void onItemClick(EvaluatItemBean item);
}
