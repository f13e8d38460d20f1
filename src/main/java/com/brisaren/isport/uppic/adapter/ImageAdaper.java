/*
 * Backs a grid of up to nine chosen image paths, followed by an add tile. getCount reserves one
 * extra slot while fewer than nine paths exist. getView fills each slot either with the loaded
 * image and a delete button, or with the add icon. The delete button passes the cell position to
 * the subclass's deleteItem, and update swaps in a new list and redraws the grid.
 */
package com.brisaren.isport.uppic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brisaren.isport.R;
import com.brisaren.isport.uppic.util.BitmapUtil;

import java.util.List;

public abstract  class ImageAdaper extends BaseAdapter {
    private Context ctx;
    public List<String> objects;

    public ImageAdaper(Context ctx, List<String> objects) {
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        // Three paths give 4 cells, the last being the add tile. Nine or more give exactly 9 cells
        // with no add tile, so paths past the ninth are not shown. A null list shows only the add
        // tile.
        return objects == null? 1 : objects.size() < 9 && objects.size() >= 0 ? objects.size() + 1 : 9;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        return objects != null && position < objects.size() ? objects.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mVh;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.draggridview_items, null);
            mVh = new ViewHolder();
            mVh.dragGridView_image = (ImageView) convertView.findViewById(R.id.dragGridView_image);
            mVh.dragGridView_del = (ImageView) convertView.findViewById(R.id.dragGridView_del);
            convertView.setTag(mVh);
        } else mVh = (ViewHolder) convertView.getTag();

        String path = getItem(position);

        // getItem returns null past the end of the list, so the trailing cell falls to the
        // add-icon branch.
        if (path != null && position < objects.size()) {
            mVh.dragGridView_del.setVisibility(View.VISIBLE);
            BitmapUtil.setImageViewByImagLoading(ctx, path, mVh.dragGridView_image);
        } else {
            mVh.dragGridView_del.setVisibility(View.GONE);
            mVh.dragGridView_image.setImageResource(R.drawable.icon_new_topic_add);
        }

        mVh.dragGridView_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView dragGridView_image, dragGridView_del;
    }

    public void update(List<String> dataSourceList) {
        objects = dataSourceList;
        notifyDataSetChanged();
    }

    public abstract void deleteItem(int position);
}
