/*
 * An abstract RecyclerView adapter for a list of location choices, each a LocationBean whose
 * poiInfo supplies a name and an address. Row 0 is styled differently: highlighted text and no
 * address line. Other rows show a white name followed by the address. Each bean's isSelect flag
 * toggles a check mark. Taps are forwarded with the row position to the subclass's onItemClik.
 * Selection lives in the beans, so a change only appears after the beans are updated and
 * updateData or a notify runs.
 */
package com.brisaren.isport.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.bean.topic.LocationBean;

import java.util.List;

public abstract class LocationRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LocationBean> locationList;

    public LocationRvAdapter(Context context, List<LocationBean> locationList) {
        this.context = context;
        this.locationList = locationList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return locationList == null ? 0 : locationList.size();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int positon) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_adapter, null);
        LocationViewHolder holder = new LocationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positon) {
        LocationViewHolder holder = (LocationViewHolder) viewHolder;
        // The holder reads its bean from the adapter's current list by position.
        holder.bindView(positon, locationList);
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void updateData(List<LocationBean> mLocationList) {
        this.locationList = mLocationList;
        notifyDataSetChanged();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLocation;
        private ImageView ivSelected;
        private View convertView;
        private TextView tvAddress;
        public LocationViewHolder(View convertView) {
            super(convertView);
            this.convertView = convertView;
            tvLocation = (TextView) convertView.findViewById(R.id.tv_location_location);
            tvAddress=(TextView)convertView.findViewById(R.id.tv_location_address);
            ivSelected = (ImageView) convertView.findViewById(R.id.iv_location_selected);
        }

        public void bindView(final int position, List<LocationBean> locationList) {
            LocationBean locationBean = locationList.get(position);
            // The first entry gets special styling. Both branches set color and visibility because
            // holders are recycled between positions.
            if (position == 0){
                tvLocation.setTextColor(context.getResources().getColor(R.color._00ffcc));
                tvAddress.setVisibility(View.GONE);
            }else{
                tvLocation.setTextColor(context.getResources().getColor(R.color.white));
                tvAddress.setVisibility(View.VISIBLE);
                // poiInfo is dereferenced here and at the name below, so every bean must carry a
                // non-null poiInfo.
                tvAddress.setText(locationBean.poiInfo.address);
            }
            tvLocation.setText(locationBean.poiInfo.name);
            if (locationBean.isSelect) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so row layout does not
                // shift when selection changes.
                ivSelected.setVisibility(View.INVISIBLE);
            }
            // The listener is rebuilt on each bind so it captures the position this holder
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClik(position);
                }
            });
        }
    }

    public abstract void onItemClik(int position);

}
