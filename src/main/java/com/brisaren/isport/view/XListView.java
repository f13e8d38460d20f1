package com.brisaren.isport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh and load-more ListView with the XListView names. Its own header sits at
 * position 0, so callers' rows start at position 1. The footer is a clickable item: callers
 * treat a click on it as "load the next page", and may remove it (mFooterView) once all pages
 * are in. Both pulls start enabled.
 */
public class XListView extends RefreshListView {

    public View mFooterView;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        mFooterView = footerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) {
            onRefreshComplete();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        setLoadingMoreEnable(enable);
    }

    public void setXListViewListener(final IXListViewListener listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadingMore() {
                listener.onLoadMore();
            }
        });
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
