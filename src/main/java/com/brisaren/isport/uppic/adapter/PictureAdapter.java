package com.brisaren.isport.uppic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.uppic.ImageItem;
import com.brisaren.isport.uppic.act.SelectPictureActivity;
import com.brisaren.isport.uppic.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PictureAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> images;

    public PictureAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public void setDatas(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ArrayList<String> getImagePathArray() {
        ArrayList<String> imageItems = new ArrayList<String>();
        if (images != null) {
            for (ImageItem imageItem : images) {
                imageItems.add("file://" + imageItem.path);
            }
        }
        return imageItems;
    }


    @Override
    public int getCount() {
        // The extra cell is the camera tile at position 0, so five images give six cells.
        return images.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_picture, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(position==0){
            holder.iv.setImageResource(R.drawable.pickphotos_to_camera_normal);
            holder.checkBox.setVisibility(View.GONE);
        }else{
            holder.checkBox.setVisibility(View.VISIBLE);
            // Cell positions run one ahead of list indexes because of the camera tile, so position
            // 3 shows images.get(2).
            final ImageItem item = images.get(position-1);
            BitmapUtil.setImageViewByImagLoading(context, "file://" + item.path, holder.iv);
            /**
             * 判断当前图标选中还是取消
             */
            boolean isSelected=  SelectPictureActivity.selectedPicture.contains(item.path);
            if (isSelected) {
                holder.checkBox.setSelected(true);
            } else {
               holder.checkBox.setSelected(false);
            }
            final ViewHolder tempHolder = holder;
           // Each bind installs a new listener, so a recycled cell acts on the image it now shows
           // rather than the one it held before.
           holder.checkBox.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Membership is toggled first and the limit is checked afterwards.
                   if (SelectPictureActivity.selectedPicture.contains(item.path)) {
                       SelectPictureActivity.selectedPicture.remove(item.path);
                   } else {
                       SelectPictureActivity.selectedPicture.add(item.path);
                   }
                   // v is the check mark, whose selected state still reflects the state before
                   // this click, so an unselected mark means this click added a path. With nine
                   // already chosen, adding a tenth makes the size 10, which is refused by
                   // removing the path again and showing a toast.
                   if (!v.isSelected() && SelectPictureActivity.selectedPicture.size() > 9) {
                   Toast.makeText(context,"最多选择9张",Toast.LENGTH_SHORT).show();;
                       if (SelectPictureActivity.selectedPicture.contains(item.path)) {
                           SelectPictureActivity.selectedPicture.remove(item.path);
                       }
                   } else {
                       changeOkBtn();
                       tempHolder.checkBox.setSelected(SelectPictureActivity.selectedPicture.contains(item.path));
                   }

               }
           });
        }
        return convertView;
    }

    public abstract void changeOkBtn();
}
