/*
 * A BasicAdapter for a feed of posts under a topic. Each row shows the owner's avatar, name and
 * gender icon, the publish time, a nine-grid of images, the text, an optional address, and like
 * and comment counts. The ViewHolder inflates the row, caches its children and records the
 * position given to inflateViewAndFindView; bindView fills the row from a TopicDynamicItemBean.
 * That recorded position drives the bottom divider and the row-click callback. Image taps open
 * ActivityImageShow, while row taps serialize the item to JSON with Gson and pass it, with the
 * position, to the abstract startActivityWithPosition.
 */
package com.brisaren.isport.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityImageShow;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.DynamicOwnerBean;
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.view.NineGridLayoutView;

import java.util.ArrayList;
import java.util.List;

public abstract class TopicDetailAdapter extends BasicAdapter<TopicDynamicItemBean> {

    public TopicDetailAdapter(Context mContext, List<TopicDynamicItemBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<TopicDynamicItemBean> getBaseHolder(int position) {
        return new ViewHolder();
    }

    @Override
    public void setDatas(List<TopicDynamicItemBean> mList) {
        // Replaces the list reference and redraws.
        this.mList = mList;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseHolder<TopicDynamicItemBean> {

        private View convertView;
        private ImageView rivIcon;
        private TextView tvUserName;
        private TextView tvDetailsTime;
        private ImageView ivSexdiffIcon;
        private TextView tvDynamicDetails;
        private NineGridLayoutView nineGrildLayoutView;
        private LinearLayout llAddress;
        private TextView tvAddressContent;
        private TextView tvPraiseNum;
        private TextView tvCommentNum;
        private Context context;
        private int position;
        private View vBottomView;

        @Override
        public View inflateViewAndFindView(int position) {
            // The position is recorded here, not in bindView, and bindView relies on this stored
            // value.
            this.position = position;
            convertView = View.inflate(mContext, R.layout.adapter_topic_details, null);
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
            vBottomView =  convertView.findViewById(R.id.view_bottom_line);
            return convertView;
        }

        @Override
        public void bindView(final TopicDynamicItemBean item) {
            final DynamicOwnerBean dynamicOwner = item.dynamicOwner;
            // Every field of the row is set only when the post has an owner; with a null
            // dynamicOwner nothing in the row is touched.
            if (dynamicOwner != null){
                LoadImageUtil.getInstance().loadRound(mContext,dynamicOwner.imageAddr,rivIcon,R.drawable.default_avatar);
                tvUserName.setText(dynamicOwner.nickName);
                tvDetailsTime.setText(DateUtils.getStrTime(item.publishTime));
                // Only the exact string "Male" selects the man icon; any other value, null
                // included, shows the woman icon.
                if ("Male".equals(dynamicOwner.gender)) {
                    ivSexdiffIcon.setImageResource(R.drawable.icon_man_bian);
                } else {
                    ivSexdiffIcon.setImageResource(R.drawable.icon_woman_bian);
                }

                //添加 九宫格
                nineGrildLayoutView.setIsShowAll(false);
                // The grid is given imageUrls_s, but the tap handler below opens imageUrls, so the
                // tapped index is used as a position in imageUrls.
                nineGrildLayoutView.setUrlList(item.imageUrls_s);
                nineGrildLayoutView.setItemClickListener(new NineGridLayoutView.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, String url, ArrayList<String> urlList) {
                        Intent intent = new Intent(mContext, ActivityImageShow.class);
                        intent.putExtra("position", position);
                        intent.putStringArrayListExtra("pic_list", item.imageUrls);
                        mContext.startActivity(intent);
                    }
                });

                tvDynamicDetails.setText(item.content);

                // The empty-string check comes first with "".equals, so a null address is handled
                // without an exception; either case hides the address row.
                if ("".equals(item.dynamicAddr)||item.dynamicAddr==null) {
                    llAddress.setVisibility(View.GONE);
                } else {
                    llAddress.setVisibility(View.VISIBLE);
                    tvAddressContent.setText(item.dynamicAddr);
                }

                tvPraiseNum.setText(String.valueOf(item.praiseNum));
                tvCommentNum.setText(String.valueOf(item.commentNum));

                // The divider is hidden only on the last row. With 5 items, position 4 hides it
                // and positions 0 to 3 show it.
                if (position == mList.size() - 1){
                    vBottomView.setVisibility(View.GONE);
                } else {
                    vBottomView.setVisibility(View.VISIBLE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is passed on as JSON together with the stored row position.
                        Gson gson= new Gson();
                        String json = gson.toJson(item);
                        Logger.e("tag","adapter position : "+position);
                        startActivityWithPosition(position,json);
                    }
                });
            }

        }
    }

    public abstract void startActivityWithPosition(int position, String json);

}
