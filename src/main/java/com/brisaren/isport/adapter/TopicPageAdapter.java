/*
 * A ListView adapter for topic entities that shows name, text, number of people and a logo drawn
 * from bundled drawables. Tapping a row sends that row's logo bitmap to the Handler given to the
 * constructor, inside a Message whose Bundle holds it under "bitmap". Rows are reused through a
 * Holder kept in the view tag.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.TopicEntity;

import java.util.ArrayList;

public class TopicPageAdapter extends BaseAdapter{
	
	private ArrayList<TopicEntity> topicEntities;
	private Context mContext;
	private Handler handler;
	
	public TopicPageAdapter(Context mContext, ArrayList<TopicEntity> topicEntities,Handler handler) {
		this.mContext = mContext;
		this.topicEntities = topicEntities;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return topicEntities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the TopicEntity, so callers get an Integer from getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.topic_page_adapter, null);
			holder.tv_topicName = (TextView) convertView.findViewById(R.id.tv_topicName);
			holder.topicContext = (TextView) convertView.findViewById(R.id.topicContext);
			holder.tv_topicPeopleNum = (TextView) convertView.findViewById(R.id.tv_topicPeopleNum);
			holder.iv_topic_logo = (ImageView) convertView.findViewById(R.id.iv_topic_logo);
			holder.ll_topic_page_adapter = (LinearLayout) convertView.findViewById(R.id.ll_topic_page_adapter);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_topicName.setText(topicEntities.get(position).getTopicName());
		holder.topicContext.setText(topicEntities.get(position).getTopicContext());
		// Reset on every bind before the position-2 override, so a recycled view never keeps
		// details_banner for another row.
		holder.iv_topic_logo.setImageResource(R.drawable.image_test);
		// Only the third row, index 2, gets the banner image. Every other index shows image_test.
		if(position==2){
			holder.iv_topic_logo.setImageResource(R.drawable.details_banner);
		}
		holder.tv_topicPeopleNum.setText(topicEntities.get(position).getTopicPeopleNum());
		// The cast relies on the drawable just set being a BitmapDrawable; any other drawable type
		// would throw ClassCastException here. The bitmap is captured per bind, so each click
		// sends its own row's image.
		final Bitmap bmap = ((BitmapDrawable)holder.iv_topic_logo.getDrawable()).getBitmap();
		holder.ll_topic_page_adapter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// obtainMessage binds the message to this handler, so sendToTarget delivers it
				// there with the bitmap in its data Bundle.
				Message message = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putParcelable("bitmap", bmap);
				message.setData(b);
				message.sendToTarget();
			}
		});
		return convertView;
	}
	
	class Holder{
		TextView tv_topicName,topicContext,tv_topicPeopleNum;
		ImageView iv_topic_logo;
		LinearLayout ll_topic_page_adapter;
	} 
	
}
