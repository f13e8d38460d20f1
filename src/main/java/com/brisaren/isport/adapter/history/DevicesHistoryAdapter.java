/*
 * Lists device history entries by MAC address, one text row per device, with striped backgrounds
 * and a highlight for the chosen device. Each getView call builds a new row with a Holder and
 * colours it from the device's isChoose flag and the row position.
 */
package com.brisaren.isport.adapter.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.history.DevicesHistoryList;

import java.util.List;

public class DevicesHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<DevicesHistoryList.DevicesBean> devicesBeans;

    public DevicesHistoryAdapter(Context context, List<DevicesHistoryList.DevicesBean> devicesBeans) {
        this.mContext = context;
        this.devicesBeans = devicesBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return devicesBeans == null ? 0 : devicesBeans.size();
    }

    @Override
    public DevicesHistoryList.DevicesBean getItem(int i) {
        return devicesBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // the row view is always inflated anew
        if (true) {
            view = View.inflate(mContext, R.layout.list_devices_history, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A chosen device takes the _e5e5e5 colour whatever its position, and only the other rows
        // get stripes: for example, rows 0 and 2 get _f5f5f5 and row 1 gets white.
        if (devicesBeans.get(i).isChoose) {
            holder.devices_name.setBackgroundColor(mContext.getResources().getColor(R.color._e5e5e5));
        } else {
            if (i % 2 == 0) {
                holder.devices_name.setBackgroundColor(mContext.getResources().getColor(R.color._f5f5f5));
            } else {
                holder.devices_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        holder.devices_name.setText(devicesBeans.get(i).getMacAddress());
        return view;
    }

}
