/*
 * A RecyclerView adapter for topic items that shows a rounded image and the topic name in each
 * cell. Subclasses handle taps through onItemClick. onBindViewHolder hands the position and the
 * current list to the holder's bindView, which puts a left spacer on the first item and a right
 * spacer on the last. updateDatas swaps the list and redraws, and a null list counts as zero
 * items.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;

import java.util.List;

public abstract class TopicRecyclerAdapter extends RecyclerView.Adapter<TopicRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<TopicItemBean> mTopicsList;

    public TopicRecyclerAdapter(Context context, List<TopicItemBean> mTopicsList) {
        this.context = context;
        this.mTopicsList = mTopicsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the RecyclerView does not apply the layout's root layout
        // params.
        View view = View.inflate(context, R.layout.fragment_square_adapter, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The whole list is passed so bindView can compare the position with the list size to pick
        // the spacers.
        viewHolder.bindView(i, mTopicsList);
    }

    @Override
    public int getItemCount() {
        return mTopicsList == null ? 0 : mTopicsList.size();
    }

    public abstract void onItemClick(TopicItemBean topicItemBean);

    public void updateDatas(List<TopicItemBean> mTopicsList) {
        this.mTopicsList = mTopicsList;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_square_adapter;
        private TextView tv_square_adapter;
        private View convertView, viewLeft, viewRight;

        public ViewHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            iv_square_adapter = (ImageView) convertView.findViewById(R.id.iv_square_adapter);
            tv_square_adapter = (TextView) convertView.findViewById(R.id.tv_square_adapter);
            viewLeft = (View) convertView.findViewById(R.id.iv_hide_left);
            viewRight = (View) convertView.findViewById(R.id.iv_hide_right);

        }

        public void bindView(int i, List<TopicItemBean> mTopicsList) {
            final TopicItemBean itemBean = mTopicsList.get(i);
            // The corner radius is 20dp, converted to pixels for the current screen density.
            LoadImageUtil.getInstance().loadRoundedRectangle(context, itemBean.imgAddr, iv_square_adapter, PxUtils.Dp2Px(context, 20f), 0);
            tv_square_adapter.setText(itemBean.topicName);

            // Recycled holders keep old visibility, so both spacers are set every time
            if (i == 0) {
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.GONE);
            } else if (i == mTopicsList.size() - 1) {
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.VISIBLE);
            } else {
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);
            }

            // The item is captured per bind and the listener is replaced each time, so a tap
            // reports the item bound most recently.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(itemBean);
                }
            });

        }
    }
}
