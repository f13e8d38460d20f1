/*
 * Lists special columns with a cover, name and short introduction, and opens the column detail
 * screen when a row is tapped. Each getBaseHolder call returns a new ViewHolder that inflates the
 * row and keeps its views, which bindView later fills from one SpecialColumnBean. The click hands
 * the tapped bean itself to the detail activity inside the intent extras, so the bean type has to
 * be Parcelable.
 */
package com.brisaren.isport.adapter.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityColumnDetails;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.column.SpecialColumnBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public class SpecialColumnAdapter extends BasicAdapter<SpecialColumnBean> {


    public SpecialColumnAdapter(Context mContext, List<SpecialColumnBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<SpecialColumnBean> getBaseHolder(int position) {

        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<SpecialColumnBean> {

        private ImageView ivColumnImg;
        private TextView tvSpecialColumnName;
        private TextView tvSpecialColumnContent;
        private View convertView;

        @Override
        public View inflateViewAndFindView(int position) {
             convertView = View.inflate(mContext, R.layout.adapter_special_column, null);
            ivColumnImg = (ImageView) convertView.findViewById(R.id.iv_column_img);
            tvSpecialColumnName = (TextView) convertView.findViewById(R.id.tv_specialcolumnname);
            tvSpecialColumnContent = (TextView) convertView.findViewById(R.id.tv_special_column_context);

            return convertView;
        }

        @Override
        public void bindView(final SpecialColumnBean item) {

            LoadImageUtil.getInstance().load(mContext,item.coverAddress,ivColumnImg);
            tvSpecialColumnName.setText(item.showName);
            tvSpecialColumnContent.setText(item.briefIntroduction);

            // Binding again replaces this listener, so the intent carries the item last bound to
            // this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityColumnDetails.class);
                    Bundle bundle = new Bundle();
                    // The bean travels under the key special_column, and whoever reads the extras
                    // needs this same key to get it back.
                    bundle.putParcelable("special_column",item);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public void setDatas(List<SpecialColumnBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
