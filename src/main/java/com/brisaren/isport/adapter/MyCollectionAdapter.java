/*
 * Renders collected articles from a SortResultBean's content list, each row showing a cover image,
 * title, author and visitor count in the adapter_hardward_evaluation layout. The content list is
 * read once in the constructor, and a null list shows no rows. getView reuses views through a
 * Holder kept in the tag and hands cover loading to LoadImageUtil with rounded corners.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.MyCollectionEntity;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private List<MyCollectionEntity> mMyCollectionEntity;

    private Context mContext;

    private String mTAG = "MyCollectionAdapter";

    private SortResultBean<MyCollectionEntity> mSortResultBean;

    public MyCollectionAdapter(Context mContext, SortResultBean<MyCollectionEntity> mSortResultBean) {
        this.mContext = mContext;
        this.mSortResultBean = mSortResultBean;
        // content is read right away, so the bean must not be null. Assigning a new list to the
        // bean's content later does not change the list this adapter holds.
        mMyCollectionEntity = mSortResultBean.content;
    }

    @Override
    public int getCount() {
        // Null content counts as zero rows.
        return mMyCollectionEntity == null ? 0 : mMyCollectionEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyCollectionEntity == null ? null : mMyCollectionEntity.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_hardward_evaluation, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // All four bindings read the entry at position, which getCount bounds.
        holder.myCollectionUserName.setText(mMyCollectionEntity.get(position).getAuthor());
        holder.myCollectionTitle.setText(mMyCollectionEntity.get(position).getTitle());
        holder.myCollectionBrowse.setText(mMyCollectionEntity.get(position).getVisitors());
        // The corner radius is 20 dp converted to pixels for the device density; for example, a
        // density of 3.0 gives 60 px. The final 0 is passed to the loader unchanged.
        LoadImageUtil.getInstance().loadRoundedRectangle
                (mContext, mMyCollectionEntity.get(position).getCoverImgAddr(),
                        holder.myCollectionPic, PxUtils.Dp2Px(mContext, 20), 0);

        return convertView;
    }

    /**
     * Holds the cover, title, author and visitor views of one row so recycled views skip the
     * lookups.
     */
    class Holder {

        ImageView myCollectionPic;
        TextView myCollectionTitle;
        TextView myCollectionUserName;
        TextView myCollectionBrowse;

        /**
         * Looks up the four child views once per inflated row.
         */
        public Holder(View view) {
            myCollectionPic = (ImageView) view.findViewById(R.id.iv_handward_evaluation);
            myCollectionTitle = (TextView) view.findViewById(R.id.tv_handward_evaluation_title);
            myCollectionUserName = (TextView) view.findViewById(R.id.tv_handward_evaluation_username);
            myCollectionBrowse = (TextView) view.findViewById(R.id.tv_handward_evaluation_browseVolume);
        }

    }

}
