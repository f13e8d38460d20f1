/*
 * Shows header rows above a grid's items by wrapping the caller's adapter: positions before the
 * data are header cells, and each data position is shifted back by that count before going to the
 * wrapped adapter. addHeaderView stores a holder view, and the wrapper turns each holder into one
 * full row of cells. The wrapper listens to the wrapped adapter and to new headers so the grid
 * refreshes in both cases. setAdapter replaces the wrapper and detaches the old one's listener.
 */
package com.brisaren.isport.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items. Each header takes a whole row: it sits in the row's
 * first cell, measured to the grid's full width, and the other cells of that row are empty
 * placeholders as tall as the header. Headers may be added before or after setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * One holder per header, in the order they were added; row i of the header area shows holder
     * i.
     */
    private final List<View> headers = new ArrayList<View>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout holder = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The holder ignores the single-column width it is offered and takes the grid's
                // inner width, e.g. a grid 1080 px wide with 20 px padding each side gives 1040 px
                // exactly.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        holder.addView(v);
        headers.add(holder);
        // A header added after setAdapter needs this refresh to appear.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerAdapter != null) {
            // Stops the old wrapped adapter from notifying a wrapper the grid no longer uses.
            headerAdapter.wrapped.unregisterDataSetObserver(headerAdapter.observer);
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        // Never below 1, so the divisions and remainders in the adapter never use zero or a
        // negative count.
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;
        private DataSetObserver observer;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Changes in the wrapped adapter are passed on, so the grid redraws when the data
            // changes.
            wrapped.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Each header fills a whole row, e.g. 2 headers in 3 columns take 6 cells.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            // With 6 header cells, position 6 is wrapped item 0.
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled into data cells.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return wrapped.getView(position - headerCells(), convertView, parent);
            }
            // Row and cell come from the position: in 3 columns, position 4 is header 1 and cell
            // 1, so it gets a placeholder.
            final View header = headers.get(position / columns());
            if (position % columns() == 0) {
                return header;
            }
            View placeholder = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Matches the header's height so the row lines up with the full-width header
                    // in its first cell.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            placeholder.setVisibility(INVISIBLE);
            return placeholder;
        }
    }
}
