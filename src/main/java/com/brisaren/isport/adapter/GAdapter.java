/*
 * Shows feed entries in a list view: each row has the entry's first image, its text, praise and
 * comment counts, a praise icon and the owner's avatar and nickname. getView reuses the Holder
 * kept in a recycled row's tag and hands the item to setDatas, which fills the row. Tapping a row
 * whose owner is present serializes the whole item to JSON with Gson and passes it, with the row
 * position, to startActivityWithPosition, which subclasses implement. updateList swaps in a new
 * list and refreshes the view.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.bean.circle.DynamicItemBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract so each screen decides, through startActivityWithPosition, what opens when an entry is
 * tapped.
 */
public abstract class GAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicItemBean> dynamicList;

    public GAdapter(Context context, ArrayList<DynamicItemBean> dynamicList) {
        this.context = context;
        this.dynamicList = dynamicList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return dynamicList == null ? 0 : dynamicList.size();
    }

    @Override
    public DynamicItemBean getItem(int position) {
        return dynamicList == null ? null : dynamicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ga_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // getItem returns null for a null list, and setDatas checks for that before touching any
        // view.
        final DynamicItemBean item = getItem(position);
        holder.setDatas(position, item);
        return convertView;
    }

    class Holder {

        /**
         * Kept so setDatas can attach or clear the click listener on the whole row.
         */
        private View convertView;
        private ImageView imageView_1;
        private TextView textView_1;
        private TextView tvPraiseNum;
        private TextView tvCommentNum;
        private ImageView rivAcatar;
        private TextView tvOwnerName;
        private ImageView ivIconUserDynamicsUp;

        public Holder(View convertView) {
            this.convertView = convertView;
            imageView_1 = (ImageView) convertView.findViewById(R.id.imageView_1);
            textView_1 = (TextView) convertView.findViewById(R.id.textView_1);
            tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_dynamics_up_data);
            tvCommentNum = (TextView) convertView.findViewById(R.id.tv_icon_comment_data);
            rivAcatar = (ImageView) convertView.findViewById(R.id.ri_iv);
            tvOwnerName = (TextView) convertView.findViewById(R.id.tv_dynamic_own);
            ivIconUserDynamicsUp = (ImageView) convertView.findViewById(R.id.iv_icon_user_dynamics_up);

        }

        public void setDatas(final int position, final DynamicItemBean item) {
            if (item != null) {
                // Only the first image URL is loaded; a null or empty list skips the load.
                if (null != item.imageUrls_s && item.imageUrls_s.size() > 0) {
                    LoadImageUtil.getInstance().load(context, item.imageUrls_s.get(0), imageView_1);
                }
                textView_1.setText(item.content);
                tvPraiseNum.setText(String.valueOf(item.praiseNum));
                tvCommentNum.setText(String.valueOf(item.commentNum));
                // Both branches set an image, so a recycled row never keeps the praise icon of the
                // item it showed before.
                if (item.isPraised) {
                    ivIconUserDynamicsUp.setImageResource(R.drawable.point_to_success);
                } else {
                    ivIconUserDynamicsUp.setImageResource(R.drawable.icon_user_dynamics_up);
                }
                // If dynamicOwner is null, the exception jumps straight to the default avatar. The
                // owner name is then cleared and the row gets no click listener, since the details
                // screen needs the owner.
                try{
                    LoadImageUtil.getInstance().loadRound(context, item.dynamicOwner.imageAddr, rivAcatar, R.drawable.default_avatar);
                    tvOwnerName.setText(item.dynamicOwner.nickName);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The JSON is built when the row is tapped, so it reflects the item's
                            // fields at click time; position and item are final so this listener
                            // captures the values of this binding.
                            String json = new Gson().toJson(item);
                            startActivityWithPosition(position, json);
                        }
                    });

                }catch (Exception e){
                    rivAcatar.setImageResource(R.drawable.default_avatar);
                    tvOwnerName.setText("");
                    convertView.setOnClickListener(null);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the tapped row's position and the tapped item serialized as Gson JSON.
     */
    protected abstract void startActivityWithPosition(int position, String json);

    /**
     * Holds the caller's list itself, not a copy, and redraws every row from it.
     */
    public void updateList(List<DynamicItemBean> dynamicList) {
        this.dynamicList = dynamicList;
        notifyDataSetChanged();
    }
}
