/*
 * An abstract RecyclerView adapter for an image-picking grid of up to nine paths, with a trailing
 * cell showing an add icon while there is room. getItem returns null for that add cell, and
 * bindView uses the null to choose between loading the image with a delete button and showing the
 * add icon. The delete button asks for confirmation through PublicBox before calling the
 * subclass's deleteItem. Clicks on any cell, the add cell included, go to onItemClick with the
 * list, the current cell count and the position. update swaps in a new list reference.
 */
package com.brisaren.isport.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisaren.isport.R;
import com.brisaren.isport.uppic.util.BitmapUtil;
import com.brisaren.isport.util.PublicBox;

import java.util.ArrayList;
import java.util.List;

public abstract class RvImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<String> objects;

    public RvImageAdapter(Context ctx, List<String> objects) {
        this.ctx = ctx;
        this.objects = objects;
    }

    /**
     * Worked counts: 3 paths give 4 cells (3 images plus add), 8 give 9, and 9 or more give
     * exactly 9 with no add cell. A null list gives a single add cell.
     */
    @Override
    public int getItemCount() {
        // 因为最后一个显示添加图片,最多9个,所以不超过8张显示+号
        return objects == null ? 1 : objects.size() < 9 && objects.size() >= 0 ? objects.size() + 1 : 9;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolde, int positon) {
        MHolder mHolder = (MHolder) mHolde;
        String item = getItem(positon);
        mHolder.bindView(item, positon);
    }

    public String getItem(int positon) {
        // Returns null past the end of the list, which is how the add cell is recognised.
        return objects != null && positon < objects.size() ? objects.get(positon) : null;
    }

    @Override
    public MHolder onCreateViewHolder(ViewGroup viewGroup, int positon) {
        View convertView = LayoutInflater.from(ctx).inflate(R.layout.draggridview_items, null);
        MHolder holder = new MHolder(convertView);
        return holder;
    }

    class MHolder extends RecyclerView.ViewHolder {
        private View convertView;
        private ImageView showImage;
        private ImageView ivDelete;

        public MHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            showImage = (ImageView) convertView.findViewById(R.id.dragGridView_image);
            ivDelete = (ImageView) convertView.findViewById(R.id.dragGridView_del);
        }

        public void bindView(String imagePath, final int position) {
            // The add cell hides the delete button and shows the add icon; a real path gets the
            // delete button and an image load.
            if (imagePath != null && position < objects.size()) {
                ivDelete.setVisibility(View.VISIBLE);
                BitmapUtil.setImageViewByImagLoading(ctx, imagePath, showImage);
            } else {
                ivDelete.setVisibility(View.GONE);
                showImage.setImageResource(R.drawable.icon_new_topic_add);
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens a confirm/cancel dialog. deleteItem runs only on confirm, and cancel
                    // does nothing. Removing the path and refreshing is left to the subclass.
                    PublicBox.ideSlectionBox(ctx.getResources().getString(
                            R.string.ensure_do_delete), ctx, ctx.getResources().getString(
                            R.string.confirm),
                            ctx.getResources().getString(R.string.cancle),
                            new PublicBox.BoxCallback() {

                                @Override
                                public void ensure() {
                                    deleteItem(position);
                                }

                                @Override
                                public void cancel() {

                                }
                            });

                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read at click time, so the callback sees the current number of
                    // cells. For example, it receives 4 with 3 images, letting the handler tell
                    // the add cell (position 3) from an image.
                    int itemCount = getItemCount();
                    onItemClick(objects, itemCount, position);
                }
            });
        }

    }

    public abstract void onItemClick(List<String> objects, int itemCount, int position);

    public abstract void deleteItem(int position);

    /**
     * Replaces the list reference rather than copying it, then redraws.
     */
    public void update(ArrayList<String> dataSourceList) {
        this.objects = dataSourceList;
        notifyDataSetChanged();
    }
}
