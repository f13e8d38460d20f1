/*
 * Backs a RecyclerView that lists circles to pick from, each row showing a rounded logo, name and
 * slogan. onCreateViewHolder wraps a freshly inflated row in a CircleViewHolder, and
 * onBindViewHolder hands it the position and the current list so it can fill the row in. Members
 * see the details icon, while non-members see a join button whose tap goes to the subclass's
 * addClick with the row's position. updateData swaps the list reference and redraws all rows.
 */
package com.brisaren.isport.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.CircleListBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

/**
 * 圈子选择列表
 */
public abstract class PopCircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports no rows and no binding is requested.
     */
    private List<CircleListBean> circleList;

    public PopCircleListAdapter(Context context, List<CircleListBean> circleList) {
        this.context = context;
        this.circleList = circleList;
    }

    @Override
    public int getItemCount() {
          return circleList == null ? 0 : circleList.size();
    }

    @Override public CircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int positon) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_circle_page,null);
        CircleViewHolder holder = new CircleViewHolder(view);
        return holder;
    }

    /**
     * The cast holds because onCreateViewHolder creates only CircleViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positon) {

        ((CircleViewHolder)viewHolder).bindView(positon,circleList);
    }

    /**
     * Replaces the list reference without copying it and refreshes every row instead of only the
     * changed ones.
     */
    public void updateData(List<CircleListBean> mCircleList){
        this.circleList = mCircleList;
        notifyDataSetChanged();
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder{

        private View convertView;
        private ImageView riCirclePic;
        private TextView tvCircleName;
        private TextView tvCircleSlogan;
        private ImageView ivBtnAddCircle;
        private View bottomView;
        private ImageView ivDetails;

        public CircleViewHolder(View convertView){
            super(convertView);
            this.convertView = convertView;
            riCirclePic = (ImageView) convertView.findViewById(R.id.iv_icon_pic);
            tvCircleName = (TextView) convertView.findViewById(R.id.tv_circle_name);
            tvCircleSlogan = (TextView) convertView.findViewById(R.id.tv_circle_slogan);
            ivBtnAddCircle = (ImageView) convertView.findViewById(R.id.iv_add_circle);
            bottomView = convertView.findViewById(R.id.bottm_view);
            ivDetails = (ImageView) convertView.findViewById(R.id.iv_btn_circle_details);
        }

        public void bindView(final int position, List<CircleListBean> mCircleList) {

            // Reads from the list passed in, which onBindViewHolder takes from the adapter's
            // current list at bind time.
            CircleListBean circleBean = mCircleList.get(position);

            tvCircleName.setText(circleBean.cirvcleName);
            tvCircleSlogan.setText(circleBean.circleSlogan);
            LoadImageUtil.getInstance().loadRound(context, circleBean.circleLogoAddr, riCirclePic,
                    R.drawable.default_avatar);

            // Both branches set both icons because a recycled holder may have shown the other
            // membership state.
            if (circleBean.isMember) {
                ivDetails.setVisibility(View.VISIBLE);
                ivBtnAddCircle.setVisibility(View.GONE);
            }else {
                ivDetails.setVisibility(View.GONE);
                ivBtnAddCircle.setVisibility(View.VISIBLE);
                // The position is captured when the row is bound, so addClick receives the index
                // as it was at that bind.
                ivBtnAddCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addClick(v, position);
                    }
                });
            }
            
            // Hides the divider on the last row; with 3 circles only position 2 hides it.
            if (position == mCircleList.size() - 1) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the tapped join button and the row index it was bound to.
     */
    public abstract void addClick(View v, int postion);

}
