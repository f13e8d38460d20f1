/*
 * Shows a feed of DynamicItemBean posts. Each row carries the owner's avatar, name and gender
 * icon, the publish time, a nine-grid of images, the text, an optional address, the praise state
 * and the praise and comment counts. getView recycles rows through a ViewHolder kept in the view
 * tag and leaves all field binding to ViewHolder.bindView. Tapping a row turns its bean into JSON
 * with Gson and passes it, with the position, to the subclass's startActivityWithPosition, while
 * tapping a grid image opens ActivityImageShow. updateDatas swaps the list that both getCount and
 * bindView's last-row check read.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityImageShow;
import com.brisaren.isport.bean.DynamicOwnerBean;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.view.NineGridLayoutView;

import java.util.ArrayList;
import java.util.List;

public abstract class CircleHomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with ViewHolder.bindView, which reads its size to decide whether a row is the last
     * one.
     */
    private List<DynamicItemBean> dynamicsEntities;

    public CircleHomeAdapter(Context mContext, List<DynamicItemBean> content) {
        this.mContext = mContext;
        this.dynamicsEntities = content;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the feed shows nothing until updateDatas supplies data.
        return dynamicsEntities == null ? 0 : dynamicsEntities.size();
    }

    @Override
    public DynamicItemBean getItem(int position) {
        return dynamicsEntities == null ? null : dynamicsEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list by reference and redraws; null empties the feed through getCount.
     */
    public void updateDatas(List<DynamicItemBean> content) {
        this.dynamicsEntities = content;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_topic_details, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bean is null only when the list is null; bindView's catch block then blanks the row.
        final DynamicItemBean bean = getItem(position);
        holder.bindView(bean, position);
        // The click listener is replaced on every bind, so it captures this row's bean and
        // position, not those of the item the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is turned into JSON at click time, so the string holds the bean's
                // fields as they are at that moment.
                String json = new Gson().toJson(bean);
                startActivityWithPosition(position, json);
            }
        });
        return convertView;
    }

    /**
     * Gets the clicked row's position and Gson's JSON form of that row's DynamicItemBean.
     */
    protected abstract void startActivityWithPosition(int position, String bean);

    /**
     * As a non-static inner class it can read the adapter's dynamicsEntities and mContext while
     * binding.
     */
    public class ViewHolder {

        /**
         * Used for avatar loading; getView passes the adapter's mContext, which the grid click
         * also uses.
         */
        private Context context;

        //头像
        public ImageView rivIcon;
        //用户名字
        public TextView tvUserName;
        //详情时间
        public TextView tvDetailsTime;
        //性别差异
        public ImageView ivSexdiffIcon;
        //动态图片九宫格
        public NineGridLayoutView nineGrildLayoutView;
        //动态详情
        public TextView tvDynamicDetails;
        //地址徽章布局
        public LinearLayout llAddress;
        //地址说明
        public TextView tvAddressContent;
        //动态点赞数
        public TextView tvPraiseNum;
        //动态评论数
        public TextView tvCommentNum;
        //底部view
        public View vBottomView;
        //点赞区域
        private ImageView icon_user_dynamics_up;

        public ViewHolder(Context context, View convertView) {
            this.context = context;
            rivIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_topic_datails);
            tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            tvDetailsTime = (TextView) convertView.findViewById(R.id.tv_topic_details_time);
            ivSexdiffIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_topic_datails_sex);
            nineGrildLayoutView = (NineGridLayoutView) convertView.findViewById(R.id.gv_circle_dynamic_imgs);
            tvDynamicDetails = (TextView) convertView.findViewById(R.id.tv_adapter_topic_details_context);
            llAddress = (LinearLayout) convertView.findViewById(R.id.ll_address);
            tvAddressContent = (TextView) convertView.findViewById(R.id.tv_address_content);
            tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_like_number);
            tvCommentNum = (TextView) convertView.findViewById(R.id.tv_discuss_number);
            vBottomView = convertView.findViewById(R.id.view_bottom_line);

            icon_user_dynamics_up = (ImageView) convertView.findViewById(R.id.icon_user_dynamics_up);

        }

        @SuppressWarnings("deprecation")
        public void bindView(final DynamicItemBean bean, final int position) {

            // Every exception thrown while binding is caught. The row's avatar, texts, address and
            // counts are then cleared so a reused row shows nothing of its previous item.
            try {
                // A null bean or a null owner throws on the next line, and the catch block below
                // then clears the row.
                DynamicOwnerBean owner = bean.dynamicOwner;

                LoadImageUtil.getInstance().loadRound(context, owner.imageAddr, rivIcon, R.drawable.default_avatar);

                tvUserName.setText(owner.nickName);
                tvDetailsTime.setText(DateUtils.getStrTime(bean.publishTime));

                // Only the exact string "Male" gets the male icon; any other value, null included,
                // gets the female icon, and calling equals on the literal avoids a null
                // dereference.
                if ("Male".equals(owner.gender)) {
                    ivSexdiffIcon.setImageResource(R.drawable.icon_man_bian);
                } else {
                    ivSexdiffIcon.setImageResource(R.drawable.icon_woman_bian);
                }

                // The grid is set not to show all items and is given the small-image URL list
                // again on every bind, since the holder and grid are reused across posts.
                nineGrildLayoutView.setIsShowAll(false);
                nineGrildLayoutView.setUrlList(bean.imageUrls_s);
                nineGrildLayoutView.setItemClickListener(new NineGridLayoutView.ItemClickListener() {

                    @Override
                    public void onItemClick(int position, String url, ArrayList<String> largeUrlList) {
                        Intent intent = new Intent(mContext, ActivityImageShow.class);
                        intent.putExtra("position", position);
                        intent.putStringArrayListExtra("pic_list", bean.imageUrls);
                        mContext.startActivity(intent);
                    }
                });

                tvDynamicDetails.setText(bean.content);

                // The address row shows only for a non-null, non-empty dynamicAddr; a null passes
                // the first test but fails the null check, so it also hides the row.
                if (!"".equals(bean.dynamicAddr) && bean.dynamicAddr != null) {
                    llAddress.setVisibility(View.VISIBLE);
                    tvAddressContent.setText(bean.dynamicAddr);
                } else {
                    llAddress.setVisibility(View.GONE);
                }

                // Both branches set the icon, so a recycled row never keeps another post's praised
                // state.
                if (bean.isPraised) {
                    icon_user_dynamics_up.setImageResource(R.drawable.point_to_success);
                } else {
                    icon_user_dynamics_up.setImageResource(R.drawable.icon_user_dynamics_up);
                }

                // String.valueOf is needed because setText with an int would be read as a string
                // resource id.
                tvPraiseNum.setText(String.valueOf(bean.praiseNum));
                tvCommentNum.setText(String.valueOf(bean.commentNum));

                // With 5 posts only position 4 hides its bottom line.
                if (position == dynamicsEntities.size() - 1) {
                    vBottomView.setVisibility(View.GONE);
                } else {
                    vBottomView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                rivIcon.setImageResource(R.drawable.default_avatar);
                tvUserName.setText("");
                tvDetailsTime.setText("");
                tvDynamicDetails.setText("");
                llAddress.setVisibility(View.GONE);
                tvPraiseNum.setText("");
                tvCommentNum.setText("");
            }
        }

    }

}
