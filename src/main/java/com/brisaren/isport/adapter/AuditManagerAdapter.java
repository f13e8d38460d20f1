/*
 * Abstract list adapter for circle audit entries, where each row shows an avatar, a username, and
 * either a pass icon or an already-passed label. Rows are recycled through a Holder kept in the
 * view tag. A tap on the pass area of an entry that is not yet audited goes to onPassClick, which
 * subclasses implement to act on that entry.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.CircleAuditBean;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

abstract public class AuditManagerAdapter extends BaseAdapter {

    private Context context;
    private List<CircleAuditBean> msgBeanList;


    public AuditManagerAdapter(Context context, List<CircleAuditBean> msgBeanList) {
        this.context = context;
        this.msgBeanList = msgBeanList;
    }

    @Override
    public int getCount() {
        return msgBeanList == null ? 0 : msgBeanList.size();
    }

    /**
     * Narrows the return type so that getView gets a CircleAuditBean without casting.
     */
    @Override
    public CircleAuditBean getItem(int position) {
        return msgBeanList == null ? null : msgBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message_prompt, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CircleAuditBean item = getItem(position);

        LoadImageUtil.getInstance().load(context, item.imageAddr, holder.ri_message, R.drawable.default_avatar);

        holder.tv_type.setText(item.username);
        // The content line is always hidden, so each row shows only the username.
        holder.tv_content.setVisibility(View.GONE);
        // A new listener is set on every bind, so a click always refers to this position's item
        // and not to an item a recycled row showed earlier. Audited items ignore the tap.
        holder.rlPassContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.isAudit) {
                    return;
                }
                onPassClick(v, item);
            }
        });
        holder.tvAlreadyPass.setVisibility(View.GONE);
        holder.ivPassNot.setVisibility(View.VISIBLE);
        // Only the last row hides the divider line. For example, with 5 items, position 4 has no
        // divider.
        if (position == getCount() - 1) {
            holder.vShadeLine.setVisibility(View.GONE);
        } else {
            holder.vShadeLine.setVisibility(View.VISIBLE);
        }
        // Audited entries show the passed label in place of the pass icon. Both branches set both
        // views, so a recycled row never keeps the other state.
        if (item.isAudit) {
            holder.ivPassNot.setVisibility(View.GONE);
            holder.tvAlreadyPass.setVisibility(View.VISIBLE);
        } else {
            holder.ivPassNot.setVisibility(View.VISIBLE);
            holder.tvAlreadyPass.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Called from the row's pass area only for entries whose isAudit is false; subclasses supply
     * the action.
     */
    abstract public void onPassClick(View v, CircleAuditBean item);

    class Holder {

        public ImageView ri_message;
        public TextView tv_type;
        public TextView tv_content;
        public ImageView ivPassNot;
        public TextView tvAlreadyPass;
        public RelativeLayout rlPassContainer;
        public View vShadeLine;

        public Holder(View convertView) {
            ri_message = (ImageView) convertView.findViewById(R.id.ri_message);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ivPassNot = (ImageView) convertView.findViewById(R.id.iv_pass_not);
            tvAlreadyPass = (TextView) convertView.findViewById(R.id.tv_already_pass);
            rlPassContainer = (RelativeLayout) convertView.findViewById(R.id.rl_pass_container);
            vShadeLine = convertView.findViewById(R.id.v_shade_line);
        }
    }
}
