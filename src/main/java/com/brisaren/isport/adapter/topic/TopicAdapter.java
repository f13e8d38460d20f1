/*
 * A BasicAdapter that shows topic rows with a name, content text, participant count and logo
 * image. Each getBaseHolder call creates a ViewHolder whose inflateViewAndFindView builds the row
 * and caches its children, which bindView then fills from a TopicItemBean. Tapping a row builds an
 * Intent for ActivityTopicDetails and hands it to the subclass's startActivityForResult, which
 * decides how to launch it.
 */
package com.brisaren.isport.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityTopicDetails;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public abstract class TopicAdapter extends BasicAdapter<TopicItemBean> {

    public TopicAdapter(Context mContext, List<TopicItemBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<TopicItemBean> getBaseHolder(int position) {
        return new ViewHolder();
    }

    @Override
    public void setDatas(List<TopicItemBean> mList) {
        // Replaces the list reference and redraws.
        this.mList = mList;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseHolder<TopicItemBean> {
        private View convertView;
        private TextView tv_topicName;
        private TextView topicContext;
        private TextView tv_topicPeopleNum;
        private ImageView iv_topic_logo;

        @Override
        public View inflateViewAndFindView(int position) {
            convertView = View.inflate(mContext, R.layout.topic_page_adapter, null);
            tv_topicName = (TextView) convertView.findViewById(R.id.tv_topicName);
            topicContext = (TextView) convertView.findViewById(R.id.topicContext);
            tv_topicPeopleNum = (TextView) convertView.findViewById(R.id.tv_topicPeopleNum);
            iv_topic_logo = (ImageView) convertView.findViewById(R.id.iv_topic_logo);
            return convertView;
        }

        @Override
        public void bindView(final TopicItemBean item) {
            tv_topicName.setText(item.topicName);
            topicContext.setText(item.topicContent);
            LoadImageUtil.getInstance().load(mContext,item.imgAddr,iv_topic_logo);
            // The participant count follows a label taken from the string resources.
            tv_topicPeopleNum.setText(mContext.getResources().getString(R.string.preson_joinin) + String.valueOf(item.participantNum));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityTopicDetails.class);
                    Bundle bundle = new Bundle();
                    // The whole bean travels as a Parcelable under "TOPIC_ITEM_BEAN", and the
                    // image address goes separately under "bitmap_tag".
                    bundle.putParcelable("TOPIC_ITEM_BEAN", item);
                    intent.putExtras(bundle);
                    intent.putExtra("bitmap_tag",item.imgAddr);
                    startActivityForResult(intent);
                }
            });
        }
    }

    /**
     * Launching is left to the subclass so that the host screen can start the activity for a
     * result and receive it.
     */
    public abstract void startActivityForResult(Intent intent);

}
