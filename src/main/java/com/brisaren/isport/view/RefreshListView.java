package com.brisaren.isport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.util.PxUtils;

/**
 * ListView with pull-down refresh and load-more. Its own header (position 0, built in code) grows
 * while the list is pulled down at its top; released at full height it stays open and calls
 * onDownPullRefresh until onRefreshComplete. Its own footer reads "pull up to load more"; when a
 * scroll stops with the footer on screen it calls onLoadingMore and reads "loading" until
 * onLoadMoreComplete.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header grows by the drag distance divided by this value, as in PullUpRefreshListView.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout headerRow;//高度即下拉头当前露出的高度
    private final TextView headerText;
    private final ProgressBar headerProgress;
    protected final View footerView;
    private final LinearLayout footerRow;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    /**
     * Full header height: a pull released at or past it starts a refresh.
     */
    private final int headerHeight;

    private OnRefreshListener refreshListener;
    private OnScrollListener userScrollListener;
    protected boolean refreshEnable = true;
    private boolean loadingMoreEnable = true;
    private boolean refreshing, loadingMore;
    /**
     * -1 means no gesture is being tracked, as in PullUpRefreshListView.
     */
    private float mLastY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * footerSelectable makes the footer an item that reaches OnItemClickListener (XListView
     * callers read a click past their data as "load the next page").
     */
    protected RefreshListView(Context context, AttributeSet attrs, boolean footerSelectable) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        headerHeight = PxUtils.Dp2Px(context, 60);
        headerProgress = newProgress(context);
        headerText = new TextView(context);
        headerRow = newRow(context, headerProgress, headerText);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footerProgress = newProgress(context);
        footerText = new TextView(context);
        footerText.setText(R.string.pull_up_load_more);
        footerRow = newRow(context, footerProgress, footerText);
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                PxUtils.Dp2Px(context, 50)));
        footerView = footer;
        addFooterView(footerView, null, footerSelectable);
        super.setOnScrollListener(this);
    }

    private ProgressBar newProgress(Context context) {
        ProgressBar progress = new ProgressBar(context);
        int size = PxUtils.Dp2Px(context, 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = PxUtils.Dp2Px(context, 8);
        progress.setLayoutParams(lp);
        progress.setVisibility(GONE);
        return progress;
    }

    private LinearLayout newRow(Context context, ProgressBar progress, TextView text) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(progress);
        row.addView(text);
        return row;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * The list uses the scroll callbacks itself, so a caller's listener is kept and called after.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    /**
     * false hides the footer and stops load-more; true shows it again.
     */
    public void setLoadingMoreEnable(boolean enable) {
        loadingMoreEnable = enable;
        footerRow.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            onLoadMoreComplete();
        }
    }

    /**
     * Closes the header once the refresh has answered.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    /**
     * Puts the footer back to "pull up to load more".
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        footerProgress.setVisibility(GONE);
        footerText.setText(R.string.pull_up_load_more);
    }

    private int getHeaderHeight() {
        return headerRow.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerRow.getLayoutParams();
        lp.height = Math.max(0, height);
        headerRow.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event of a gesture may be a move: the down went to a row until the list took
        // over the scroll.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerText.setText(getHeaderHeight() >= headerHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the header pinned at the top while it changes height.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger neither ends nor restarts the gesture.
                break;
            default:
                mLastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (refreshEnable && getHeaderHeight() >= headerHeight && refreshListener != null) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        headerProgress.setVisibility(VISIBLE);
                        headerText.setText("正在刷新...");
                        refreshListener.onDownPullRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is a child only while it is on screen (and not removed by a caller).
        if (scrollState == SCROLL_STATE_IDLE && loadingMoreEnable && !loadingMore && !refreshing
                && refreshListener != null && footerView.getParent() == this) {
            loadingMore = true;
            footerProgress.setVisibility(VISIBLE);
            footerText.setText(R.string.loading_more);
            refreshListener.onLoadingMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onDownPullRefresh();

        /**
         * 上拉加载更多
         */
        void onLoadingMore();
    }
}
