/*
 * A ListView whose footer grows as the user drags upward at the end of the list. When the touch
 * ends with the footer visible, it asks a LoadListener for more rows. onScroll records the item
 * count that onTouchEvent compares against. loadComplete reports the outcome and turns the pull
 * handling off when no more data remains.
 */
package com.brisaren.isport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;

/**
 * 功能描述：上拉加载更多
 */
public class PullUpRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RADIO = 1.8f;//上拉距离与footview高度的比例
    private View mFootView;//footview
    private TextView footTextView;//footview title
    /**
     * Updated on each scroll. The count includes the footer, so index mTotalItemCount - 1 is the
     * footer itself.
     */
    private int mTotalItemCount;
    private LoadListener loadListener;
    private int footHeight;//footview height
    /**
     * -1 marks that no gesture is in progress; the first event after a reset captures the start y.
     */
    private float mLastY = -1;
    private boolean hasMore = true;

    public PullUpRefreshListView(Context context) {
        this(context, null);
    }

    public PullUpRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
        //设置footView
        mFootView = LayoutInflater.from(context).inflate(R.layout.pull_up_refresh_foot_item, null);
        mFootView.setOnClickListener(null);
        footTextView = (TextView) mFootView.findViewById(R.id.tv_foot_view);
        footTextView.setText(R.string.pull_up_load_more);
        //添加footView
        addFooterView(mFootView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!hasMore) {
            return super.onTouchEvent(ev);
        }
        if (mLastY == -1) {//获取值与位置
            mLastY = ev.getRawY();
            // The footer's height at the start of a gesture is the height that resetFooterHeight
            // restores.
            footHeight = mFootView.getHeight();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();//获取y轴的值
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Upward finger moves give a negative deltaY. With the footer on screen it grows
                // by -deltaY/1.8, so 18 px up adds 10 px, and moving down shrinks it once it has
                // height. A new pull needs more than 2 px upward.
                if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFootView.getHeight() > 0 || deltaY < -2)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Extra fingers are ignored so that they don't end the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // Any other action ends the gesture. loadMore fires on release
            // whenever the last position is visible, even without a pull.
            default:
                mLastY = -1;//重置
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (loadListener != null) {
                        loadListener.loadMore();
                    }
                    resetFooterHeight();//reset footer height
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Restores the captured height and shows the loading text, which stays until loadComplete
     * replaces it.
     */
    private void resetFooterHeight() {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mFootView.getLayoutParams();
        lp.height = footHeight;
        mFootView.setLayoutParams(lp);
        footTextView.setText(R.string.loading_more);
    }

    /**
     * Works from the footer's current laid-out height, so repeated moves accumulate.
     */
    private void updateFooterHeight(float deltaY) {
        int newHeight = mFootView.getHeight() + (int) deltaY;
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mFootView.getLayoutParams();
        lp.height = newHeight;
        mFootView.setLayoutParams(lp);
        footTextView.setText(R.string.loosen_load_more);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    public interface LoadListener {
        void loadMore();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Must be called after each load. Passing false stops onTouchEvent from growing the footer or
     * firing loadMore again.
     */
    public void loadComplete(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore){
            footTextView.setText(R.string.pull_up_load_more);
        }else{
            footTextView.setText(R.string.no_more_data);
        }
    }
}
