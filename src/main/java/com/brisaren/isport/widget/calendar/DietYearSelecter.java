/*
 * Shows a horizontal, scrollable row of year chips running from 2000 through the current year,
 * with a label for the selected year and two arrow icons. setRecyclerViewList rebuilds the chip
 * data from a selected year and a list of years that have content, and pushes it to the inner
 * adapter. Tapping a chip updates the label, moves the selection through resetList, scrolls to it
 * and reports the year to the YearChangeListener. The view starts with the current year selected
 * and a fixed list of enabled years.
 */
package com.brisaren.isport.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DietYearSelecter extends FrameLayout {
    public ImageView ivLeftArrow;
    public ImageView ivRightArrow;
    private TextView tvDateYear;
    private Context context;
    private RecyclerView mRvYears;
    private MYearAdapter mYearAdapter;
    /**
     * One YearBean per year, from 2000 at index 0. The same instance is handed to the adapter, so
     * clearing and refilling it changes what the adapter shows.
     */
    List<YearBean> list;
    private int selYear;
    /**
     * Upper bound of the year range. It is set once in initDate, before the first list build.
     */
    private int currYear;
    private YearChangeListener listener;

    public DietYearSelecter(Context context) {
        this(context, null);
    }

    public DietYearSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated before initView so that findViewById can find the child
        // views.
        LayoutInflater.from(context).inflate(R.layout.year_view_selector_layout, this);
        initView();
        // initEvent has to run before initDate, because setRecyclerViewList calls
        // mYearAdapter.updateList.
        initEvent();
        initDate();
    }

    private void initView() {
        ivLeftArrow = (ImageView) findViewById(R.id.iv_left);
        ivRightArrow = (ImageView) findViewById(R.id.iv_right);
        tvDateYear = (TextView) findViewById(R.id.date_text_year);
        mRvYears = (RecyclerView) findViewById(R.id.rv_years);
    }

    private void initEvent() {
        mYearAdapter = new MYearAdapter(context, null);
        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false);
        mRvYears.setLayoutManager(layout);
        mRvYears.setAdapter(mYearAdapter);
    }

    private void initDate() {
        currYear=Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<Integer> thingsList = new ArrayList<>();
        thingsList.add(2010);
        thingsList.add(2013);
        thingsList.add(2014);
        thingsList.add(2016);
        thingsList.add(2017);
        setRecyclerViewList(currYear,thingsList);
    }

    /**
     * Rebuilds the whole year list and marks years found in hasThings as enabled. A selYear
     * outside 2000..currYear leaves nothing selected and scrolls to index 0.
     */
    public void setRecyclerViewList(int selYear,List<Integer> hasThings){
        tvDateYear.setText(selYear+"年");
        this.selYear=selYear;
        if(list==null){
            list=new ArrayList<>();
        }else {
            list.clear();
        }
        int selectedIndex=0;
        for(int i=2000;i<=currYear;i++){
            YearBean yearBean = new YearBean();
            yearBean.year=i;
            if(hasThings.contains(i)){
                yearBean.isEnable=true;
            }
            if(i==selYear){
                yearBean.isSelected=true;
                // The index is the offset from 2000; for example, selYear 2016 gives position 16.
                selectedIndex=i-2000;
            }
            list.add(yearBean);
        }
        mYearAdapter.updateList(list);
        mRvYears.smoothScrollToPosition(selectedIndex);
    }

    /**
     * Expects position to be a valid index into list, as given by a bound chip. Only one item
     * stays selected because all flags are cleared first.
     */
    private void resetList(int position) {
        if(list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isSelected=false;
            }
            list.get(position).isSelected=true;
        }
        mYearAdapter.updateList(list);
        mRvYears.smoothScrollToPosition(position);
    }

    class MYearAdapter extends RecyclerView.Adapter<MYearAdapter.ViewHolder> {
        private Context mContext;
        private List<YearBean> yearList;

        public MYearAdapter(Context mContext, List<YearBean> yearList) {
            this.mContext = mContext;
            this.yearList = yearList;
        }

        @Override
        public int getItemCount() {
            return yearList==null?0:yearList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int poistion) {
            YearBean yearBean = yearList.get(poistion);
            holder.bindView(poistion,yearBean);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the month item layout; the year text goes into its tv_month view.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_diet_month_selecter, null);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        public void updateList(List<YearBean> yearList) {
            this.yearList=yearList;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvYear;

            public ViewHolder(View itemView) {
                super(itemView);
                tvYear = (TextView) itemView.findViewById(R.id.tv_month);
            }

            /**
             * Selected styling is applied after the enabled or disabled styling, so a selected
             * chip always ends up white on the red circle. Disabled chips are set not enabled, and
             * Android does not deliver clicks to disabled views.
             */
            public void bindView(final int poistion, final YearBean item) {
                tvYear.setText(String.valueOf(item.year));
                if (item.isEnable) {
                    tvYear.setEnabled(true);
                    tvYear.setTextColor(mContext.getResources().getColor(R.color._383e4c));
                    tvYear.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_green_circle_ring));
                } else {
                    tvYear.setEnabled(false);
                    tvYear.setTextColor(mContext.getResources().getColor(R.color._70788b));
                    tvYear.setBackgroundDrawable(null);
                }
                if (item.isSelected) {
                    tvYear.setTextColor(Color.WHITE);
                    tvYear.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_red_circle));
                }
                tvYear.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // poistion is captured at bind time. It stays correct because every list
                        // change calls notifyDataSetChanged, which rebinds the chips.
                        selYear=item.year;
                        tvDateYear.setText(selYear+"年");
                        resetList(poistion);
                        if(listener!=null){
                            listener.onDateSelect(selYear);
                        }
                    }
                });

            }


        }
    }


    /**
     * isEnable marks a year with content; isSelected marks the single highlighted year.
     */
    class YearBean{
        public boolean isEnable=false;
        public boolean isSelected=false;
        public int year;
    }

    public void setYearChangeListener(YearChangeListener listener){
        this.listener=listener;
    }

    /**
     * Receives the year that the user tapped.
     */
    public interface YearChangeListener{
         void onDateSelect(int year);
    }
}
