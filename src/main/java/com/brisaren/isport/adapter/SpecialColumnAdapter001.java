/*
 * A ListView adapter that shows the name and content text of each SpecialColumnEntity. It reuses
 * row views: a Holder is stored in the view's tag, so the view lookups run once for each inflated
 * row rather than on every bind.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;

import java.util.ArrayList;

public class SpecialColumnAdapter001 extends BaseAdapter{
	
	private ArrayList<SpecialColumnEntity> columnEntities;
	private Context mContext;
	
	public SpecialColumnAdapter001(Context mContext, ArrayList<SpecialColumnEntity> columnEntities) {
		this.mContext = mContext;
		this.columnEntities = columnEntities;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list given to the constructor, which is held by
		// reference.
		return columnEntities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entity at the given position.
		return columnEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no recycled row, so this branch inflates one and tags
		// it with a new Holder. Otherwise the holder comes from the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.adapter_special_column, null);
			holder.iv_column_img = (ImageView) convertView.findViewById(R.id.iv_column_img);
			holder.tv_specialcolumnname = (TextView) convertView.findViewById(R.id.tv_specialcolumnname);
			holder.tv_special_column_context = (TextView) convertView.findViewById(R.id.tv_special_column_context);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Text is read from the entity at this position on every bind, so a recycled row always
		// shows the current item.
		holder.tv_special_column_context.setText(columnEntities.get(position).getSpecialColumnContext());
		holder.tv_specialcolumnname.setText(columnEntities.get(position).getSpecialColumnName());
		return convertView;
	}
	
	class Holder{
		TextView tv_specialcolumnname,tv_special_column_context;
		ImageView iv_column_img;
	}

}
