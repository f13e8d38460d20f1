/*
 * Adapts MyListMenbers entries to rows inflated from adapter_topic_details, reusing views through
 * a Holder stored in the tag. The Holder resolves every child of the row, including a
 * NineGridLayoutView. getView binds only the owner's round avatar, which is loaded from
 * getDynamicOwner().imageAddr with default_avatar passed to the loader. A null list counts as
 * empty.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.mine.MyListMenbers;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.view.NineGridLayoutView;

import java.util.ArrayList;

public class MyListMenbersAdapter extends BaseAdapter {
    private ArrayList<MyListMenbers> mArrayList;
    private Context mContext;

    public MyListMenbersAdapter(Context mContext, ArrayList<MyListMenbers> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public MyListMenbers getItem(int position) {
        // The return type is narrowed to MyListMenbers, so callers need no cast.
        return mArrayList == null ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflation and the lookups in the Holder constructor run only when there is no view to
        // recycle.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_topic_details, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // getDynamicOwner() is read without a check, so each entry must have a non-null owner.
        LoadImageUtil.getInstance().loadRound(mContext, mArrayList.get(position).getDynamicOwner().imageAddr, holder.iv_adapter_topic_datails, R.drawable.default_avatar);

        return convertView;
    }

    /**
     * Caches all nine child views of one row; getView sets only the avatar among them.
     */
    class Holder {
        ImageView iv_adapter_topic_datails;
        TextView tv_user_name;
        ImageView iv_adapter_topic_datails_sex;
        TextView tv_topic_details_time;
        TextView tv_adapter_topic_details_context;
        TextView tv_address_content;
        TextView tv_like_number;
        TextView tv_discuss_number;
        NineGridLayoutView gv_circle_dynamic_imgs;

        /**
         * Resolves each child by id once, right after inflation.
         */
        public Holder(View convertView) {
            iv_adapter_topic_datails = (ImageView) convertView.findViewById(R.id.iv_adapter_topic_datails);
            tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            iv_adapter_topic_datails_sex = (ImageView) convertView.findViewById(R.id.iv_adapter_topic_datails_sex);
            tv_topic_details_time = (TextView) convertView.findViewById(R.id.tv_topic_details_time);
            tv_adapter_topic_details_context = (TextView) convertView.findViewById(R.id.tv_adapter_topic_details_context);
            tv_address_content = (TextView) convertView.findViewById(R.id.tv_address_content);
            tv_like_number = (TextView) convertView.findViewById(R.id.tv_like_number);
            tv_discuss_number = (TextView) convertView.findViewById(R.id.tv_discuss_number);
            gv_circle_dynamic_imgs = (NineGridLayoutView) convertView.findViewById(R.id.gv_circle_dynamic_imgs);
        }
    }
}
