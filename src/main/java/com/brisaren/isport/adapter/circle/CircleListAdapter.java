/*
 * Lists the user's circles on top of BasicAdapter, each row showing a rounded logo, name and
 * slogan. The holder's inflateViewAndFindView builds the row and records its position, and
 * bindView then fills that row in, so bindView depends on that call having happened first. Tapping
 * a row hands the whole bean to the subclass through onItemClick, and updateDatas swaps in a new
 * list and redraws.
 */
package com.brisaren.isport.adapter.circle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CircleListAdapter extends BasicAdapter<CircleListBean> {
    public CircleListAdapter(Context mContext, List<CircleListBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<CircleListBean> getBaseHolder(int position) {
        return new ViewHolder();
    }

    /**
     * Points the adapter at the given list itself instead of copying it, then asks the list view
     * to redraw every row.
     */
    public void updateDatas(ArrayList<CircleListBean> mCircleList){
        mList = mCircleList;
        notifyDataSetChanged();
    }

    /**
     * 圈子列表点击时
     */
    public abstract void onItemClick(CircleListBean bean);

    class ViewHolder extends BaseHolder<CircleListBean> {
        private View view;
        private View vBottomLine;
        private View vCircleFoot;
        private ImageView rivIcon;
        private TextView tvCircleName;
        private TextView tvCircleSlogn;
        /** 适配器的位置 */
        private int position;

        @Override
        public View inflateViewAndFindView(int position) {
            // Kept so that bindView can tell whether this row is the last one in the list.
            this.position = position;
            view = View.inflate(mContext, R.layout.item_mine_firend_circle, null);
            vBottomLine = view.findViewById(R.id.firend_cricle_bottom_line);
            vCircleFoot = view.findViewById(R.id.item_mine_circle_foot);
            rivIcon = (ImageView) view.findViewById(R.id.ri_circle_pic);
            tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
            tvCircleSlogn = (TextView) view.findViewById(R.id.tv_circle_slogan);
            return view;
        }

        @Override
        public void bindView(final CircleListBean item) {

            LoadImageUtil.getInstance().loadRound(mContext, item.circleLogoAddr, rivIcon,
                    R.drawable.default_avatar);
            tvCircleName.setText(item.cirvcleName);
            tvCircleSlogn.setText(item.circleSlogan);
            // The footer in this layout is hidden on every row.
            vCircleFoot.setVisibility(View.GONE);
            //列表底部
            if (position == mList.size() - 1) {
                vBottomLine.setVisibility(View.GONE);
            } else {
                vBottomLine.setVisibility(View.VISIBLE);
            }

            //点击圈子
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }
    }
}
