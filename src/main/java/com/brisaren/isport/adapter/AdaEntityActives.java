/*
 * Lists activity entities in a ListView and recycles rows through a Holder stored in each row's
 * tag. For each row, getView loads the poster image, formats the start and end timestamps, shows
 * the fee or a free label, and picks a postmark icon from the status string. The list reference is
 * kept as passed, so changes made to it show up once the owner notifies the adapter.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.ActiveEntity;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public class AdaEntityActives extends BaseAdapter {

    private Context context;
    private List<ActiveEntity.EntityActive> entityActives;


    public AdaEntityActives(Context context, List<ActiveEntity.EntityActive> entityActives) {
        this.context = context;
        this.entityActives = entityActives;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return entityActives == null ? 0 : entityActives.size();
    }

    @Override
    public Object getItem(int position) {
        return entityActives == null ? null : entityActives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the position rather than the entity when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only fresh rows are inflated and given a new Holder. Recycled rows reuse the Holder
        // saved in their tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ada_entity_actives, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LoadImageUtil.getInstance().load(context, entityActives.get(position).postersAddress, holder.iv_entity_pic);

        // Both timestamps go through DateUtils.getStrTime with the same pattern, giving
        // year.month.day hour:minute:second text.
        String startTime = DateUtils.getStrTime(entityActives.get(position).activityDate, "yyyy.MM.dd HH:mm:ss");
        String endTime = DateUtils.getStrTime(entityActives.get(position).untilDate, "yyyy.MM.dd HH:mm:ss");
        int payMoney = entityActives.get(position).activityFee;//活动价格
        String status = entityActives.get(position).status;//活动状态
        // A fee of 0 shows the free label. Any other value, for example 50, shows as that number
        // followed by the yuan unit.
        if (payMoney == 0) {
            holder.tv_actives_money.setText("免费");
        } else {
            holder.tv_actives_money.setText(payMoney + "元");
        }
        // Requires a non-null status. CANCEL, ENDSIGNUP and NUMBEREACHED each show their own
        // postmark drawable. Any other value hides the icon, which also clears a postmark left
        // over on a recycled row.
        if (status.equals("CANCEL")) {
            holder.ada_iv_act_state.setVisibility(View.VISIBLE);
            holder.ada_iv_act_state.setImageResource(R.drawable.postmark_cancel);
        } else if (status.equals("ENDSIGNUP")) {
            holder.ada_iv_act_state.setVisibility(View.VISIBLE);
            holder.ada_iv_act_state.setImageResource(R.drawable.postmark_apply);
        } else if (status.equals("NUMBEREACHED")) {
            holder.ada_iv_act_state.setVisibility(View.VISIBLE);
            holder.ada_iv_act_state.setImageResource(R.drawable.postmark_number_of_people);
        } else {
            holder.ada_iv_act_state.setVisibility(View.GONE);
        }

        holder.tv_actives_title.setText(entityActives.get(position).title);
        holder.activityAddress.setText(entityActives.get(position).activityAddress);
        holder.tv_activity_time.setText(startTime);
        holder.tv_end_time.setText(endTime);


        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so getView only has to rebind values.
     */
    class Holder {
        ImageView iv_entity_pic;
        TextView tv_actives_title;// 活动标题
        TextView tv_actives_money;// 活动金额
        TextView activityAddress;//活动地址

        TextView tv_activity_time;//活动日期
        TextView tv_end_time;//结束时间
        ImageView ada_iv_act_state;//活动状态

        public Holder(View convertView) {
            iv_entity_pic = (ImageView) convertView.findViewById(R.id.iv_entity_pic);
            tv_actives_title = (TextView) convertView.findViewById(R.id.tv_actives_title);
            tv_actives_money = (TextView) convertView.findViewById(R.id.tv_actives_money);
            activityAddress = (TextView) convertView.findViewById(R.id.activityAddress);
            tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            ada_iv_act_state = (ImageView) convertView.findViewById(R.id.ada_iv_act_state);
        }
    }

}
