/*
 * Shows a list of posts, each with the author's avatar, nickname, gender icon and publish time, an
 * image grid, text, an optional address, the like state, and like and comment counts. When the
 * list is null or empty the adapter reports a single row and draws a centred message there instead
 * of the posts. getView builds each row by reusing or inflating the item layout and looking up
 * every child on each call. Tapping an image opens a full-screen viewer directly, while tapping a
 * row turns the post into JSON with Gson and hands it, with the position, to the subclass's
 * startActivityWithPosition.
 */
package com.brisaren.isport.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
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
import com.brisaren.isport.bean.topic.TopicDynamicItemBean;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.view.NineGridLayoutView;

import java.util.ArrayList;
import java.util.List;

public abstract class MineDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read by getCount, getItem and getView, which all treat null and empty in the same way.
     */
    private List<TopicDynamicItemBean> mList;

    public MineDetailAdapter(Context mContext, List<TopicDynamicItemBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty list so the placeholder row can be drawn; for example 0
        // posts gives 1 and 4 posts gives 4.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    @Override
    public TopicDynamicItemBean getItem(int position) {
        // Null for the placeholder row, which getView never asks for because it checks the list
        // itself first.
        return mList != null && mList.size() != 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (mList == null || mList.size() == 0) {
            // The placeholder is inflated fresh on each call and never reuses convertView.
            TextView v = (TextView) View.inflate(mContext, R.layout.text_view_center_horizontal,
                    null);
            // 7 dp is converted to pixels first because the unit passed here is raw pixels.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtils.Dp2Px(mContext, 7f));
            v.setTextColor(mContext.getResources().getColor(R.color.white));
            v.setText(R.string.no_dynamic_content);
            view = v;
        }
        else {
            // A recycled view may be the placeholder TextView left over from the empty state, for
            // example after setDatas fills a list that was empty; that view lacks the item
            // children, so the item layout is inflated again.
            if (convertView == null || convertView instanceof TextView) {
                convertView = View.inflate(mContext, R.layout.adapter_topic_details, null);
            }
            final TopicDynamicItemBean item = getItem(position);
            DynamicOwnerBean dynamicOwner = item.dynamicOwner;
            ImageView icon_user_dynamics_up = (ImageView) convertView.findViewById(R.id.icon_user_dynamics_up);
            ImageView rivIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_topic_datails);
            TextView tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView tvDetailsTime = (TextView) convertView.findViewById(R.id.tv_topic_details_time);
            ImageView ivSexdiffIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_topic_datails_sex);
            NineGridLayoutView nineGrildLayoutView =
                    (NineGridLayoutView) convertView.findViewById(R.id.gv_circle_dynamic_imgs);
            TextView tvDynamicDetails =
                    (TextView) convertView.findViewById(R.id.tv_adapter_topic_details_context);
            LinearLayout llAddress = (LinearLayout) convertView.findViewById(R.id.ll_address);
            TextView tvAddressContent = (TextView) convertView.findViewById(R.id.tv_address_content);
            TextView tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_like_number);
            TextView tvCommentNum = (TextView) convertView.findViewById(R.id.tv_discuss_number);
            View vBottomView = convertView.findViewById(R.id.view_bottom_line);
            //头像
            LoadImageUtil.getInstance().loadRound(mContext, dynamicOwner.imageAddr, rivIcon,
                    R.drawable.default_avatar);
            //昵称
            tvUserName.setText(dynamicOwner.nickName);
            //发布时间
            tvDetailsTime.setText(DateUtils.getStrTime(item.publishTime));
            //性别
            if ("Male".equals(dynamicOwner.gender)) {
                // Only the exact string "Male" reaches this branch; any other value, null
                // included, gets the female icon.
                ivSexdiffIcon.setImageResource(R.drawable.icon_man_bian);
            }
            else {
                ivSexdiffIcon.setImageResource(R.drawable.icon_woman_bian);
            }
            //图片展示
            nineGrildLayoutView.setIsShowAll(false);
            // The grid draws from imageUrls_s, while a tap opens the viewer with imageUrls, so the
            // tapped grid index is used as an index into imageUrls.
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
            //内容
            tvDynamicDetails.setText(item.content);
            //地址
            if (!"".equals(item.dynamicAddr) && item.dynamicAddr != null) {
                // Shown only when dynamicAddr is neither null nor empty; the "".equals form does
                // not fail on null, so the order of the two checks does not matter.
                llAddress.setVisibility(View.VISIBLE);
                tvAddressContent.setText(item.dynamicAddr);
            }
            else {
                llAddress.setVisibility(View.GONE);
            }
            // Both branches set the icon because a recycled row may still show the like state of
            // another post.
            if(item.isPraised) {
                icon_user_dynamics_up.setImageResource(R.drawable.point_to_success);
            }else {
                icon_user_dynamics_up.setImageResource(R.drawable.icon_user_dynamics_up);
            }
            //点赞数
            tvPraiseNum.setText(String.valueOf(item.praiseNum));
            //评论数
            tvCommentNum.setText(String.valueOf(item.commentNum));
            // The divider under the last post is hidden; both branches are needed since recycled
            // rows keep their previous visibility.
            if (position == mList.size() - 1) {
                vBottomView.setVisibility(View.GONE);
            }
            else {
                vBottomView.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean is serialised here so that the subclass receives the post as
                    // a single string along with its position.
                    String json = new Gson().toJson(item);
                    Logger.e("tag", "adapter position : " + position);
                    startActivityWithPosition(position, json);
                }
            });
            view = convertView;
        }

        return view;
    }

    /**
     * Points the adapter at the given list without copying it; passing null or an empty list
     * switches back to the single placeholder row.
     */
    public void setDatas(List<TopicDynamicItemBean> mDynamicList) {
        mList = mDynamicList;
        notifyDataSetChanged();
    }
    /**
     * 点击动态条目时调用
     *
     * @param position 条目位置
     * @param json 动态的 JSON
     */
    public abstract void startActivityWithPosition(int position, String json);
}
