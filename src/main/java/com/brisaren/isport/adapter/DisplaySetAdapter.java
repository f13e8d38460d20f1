/*
 * Shows six display icons, each in a checked or an unchecked drawable chosen by a per-position
 * flag. initData builds the two drawable lists in the same order and one Control per entry of the
 * given booleans, so index i in booleans, integers and no_entry_integers means the same item.
 * setSeclection flips one flag but does not redraw, so the caller has to refresh the list before
 * the new icon appears.
 */
package com.brisaren.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brisaren.isport.R;

import java.util.ArrayList;

public class DisplaySetAdapter extends BaseAdapter {
	private ArrayList<Control> mControls;
	private Context context;
	/**
	 * Checked-state drawables; no_entry_integers holds the unchecked ones at the same indexes.
	 */
	private ArrayList<Integer> integers;
	private ArrayList<Integer> no_entry_integers;
	private ArrayList<Boolean> booleans;
	  public DisplaySetAdapter(Context context,ArrayList<Boolean> booleans) {
		this.context = context;
		this.booleans=booleans;
		// The lists are built once here, so getCount and getView work right after construction.
		initData();
	}
	public void initData(){
		  

	        integers = new ArrayList<Integer>();
	        mControls = new ArrayList<DisplaySetAdapter.Control>();
	        integers.add(R.drawable.icon_alarm_clock_phone);
	        integers.add(R.drawable.icon_calorie_phone);
	        integers.add(R.drawable.icon_completion_degree_phone);
	        integers.add(R.drawable.icon_distance_phone);
	        integers.add(R.drawable.icon_sprots_time_phone);
	        integers.add(R.drawable.icon_status_phone);

	        

	        // booleans needs at least six entries, since getCount reports six rows and getView
	        // reads mControls at each of those positions.
	        for (int i = 0; i < booleans.size(); i++) {
	            Control control = new Control();
	            if (booleans.get(i)) {
	                control.isEntry = true;
	            } else {
	                control.isEntry = false;
	            }
	            mControls.add(control);
	        }
	        no_entry_integers=new ArrayList<Integer>();

	        no_entry_integers.add(R.drawable.icon_alarm_clock_unchecked_phone);
	        no_entry_integers.add(R.drawable.icon_calorie_unchecked_phone);
	        no_entry_integers.add(R.drawable.icon_completion_degree_unchecked_phone);
	        no_entry_integers.add(R.drawable.icon_distance_unchecked_phone);
	        no_entry_integers.add(R.drawable.icon_sprots_time_unchecked_phone);
	        no_entry_integers.add(R.drawable.icon_status_unchecked_phone);

	}
	@Override
	public int getCount() {

		// Always 6: the row count comes from the icon list, not from the flags.
		return integers.size();
	}

	@Override
	public Object getItem(int position) {

		return integers;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	 /**
	  * Flips one flag, for example true to false; flags are never null here because initData sets
	  * each one.
	  */
	 public void setSeclection(int position) {
	        if (mControls.get(position).getIsEntry()) {
	            mControls.get(position).setIsEntry(false);
	        } else {
	            mControls.get(position).setIsEntry(true);
	        }
	    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ada_display_set, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder=(Holder) convertView.getTag(); 
		}
		// A true flag picks the checked drawable at the same index, and a false flag picks the
		// unchecked one.
		if(mControls.get(position).isEntry){
			holder.iv_display.setImageResource(integers.get(position));
		}else{
			holder.iv_display.setImageResource(no_entry_integers.get(position));

		}
		return convertView;
	}
	class Holder{
		ImageView iv_display;
		public Holder(View convertView){
			iv_display = (ImageView) convertView.findViewById(R.id.iv_display);

		}
	}
	/**
	 * Holds one row's on/off flag; getView reads the field directly, and setSeclection uses the
	 * accessors.
	 */
	class  Control{
		private Boolean isEntry;
		public Boolean getIsEntry() {
			return isEntry;
		}
		public void setIsEntry(Boolean isEntry) {
			this.isEntry = isEntry;
		}
	}
	
	

}
