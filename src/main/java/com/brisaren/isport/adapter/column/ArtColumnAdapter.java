/*
 * Shows article-style items as rows with a cover image, title and introduction, and hands row
 * clicks to a subclass. getBaseHolder makes a fresh ViewHolder. Its inflateViewAndFindView builds
 * the row and stores the views in fields that bindView then fills, so inflation must come before
 * binding. setDatas swaps the whole list and refreshes the list view.
 */
package com.brisaren.isport.adapter.column;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.evaluat.EvaluatItemBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public abstract class ArtColumnAdapter extends BasicAdapter<EvaluatItemBean>{

    public ArtColumnAdapter(Context mContext, List<EvaluatItemBean> mList) {
        super(mContext, mList);


    }

    @Override
    public BaseHolder<EvaluatItemBean> getBaseHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<EvaluatItemBean> {

        private ImageView ivItemBg;
        private TextView tvTitle;
        private TextView tvContent;
        private View convertView;

        @Override
        public View inflateViewAndFindView(int position) {
             convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_column_details, null);
             ivItemBg = (ImageView) convertView.findViewById(R.id.iv_column_details);
             tvTitle = (TextView) convertView.findViewById(R.id.tv_title_article);
             tvContent = (TextView) convertView.findViewById(R.id.tv_abstract);


            return convertView;
        }

        @Override
        public void bindView(final EvaluatItemBean item) {

            LoadImageUtil.getInstance().load(mContext,item.coverImgAddr,ivItemBg);
            tvTitle.setText(item.title);
            tvContent.setText(item.introduction);

            // The listener sits on the whole row and captures the item of this bind, so each
            // rebind replaces it and a click reports the item last bound.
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

    /**
     * Subclasses decide what a tap on a row does; it receives the item bound to that row.
     */
    public abstract void onItemClick(EvaluatItemBean item);
}
