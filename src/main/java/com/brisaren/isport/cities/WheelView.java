/*
 * Turns touches into wheel motion. ACTION_MOVE deltas and each frame of a Scroller fling or settle
 * all pass through doScroll, which keeps a sub-item pixel offset and steps currentItem whenever a
 * whole item height is crossed. When a fling ends, computeScroll starts justify, and when that
 * settle ends the motion stops. Item views come from the adapter once per index and are cached
 * until the adapter or its data changes. Listeners hear of each change of currentItem through
 * changeCurrent.
 */
package com.brisaren.isport.cities;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It draws the adapter's item views, five rows around the current item,
 * which sits between two lines in the middle; the rows above and below fade out. Dragging or
 * flinging turns the wheel, and it always settles on a whole item. Every change of the current
 * item is told to the OnWheelChangedListeners.
 */
public class WheelView extends View {

    /**
     * Besides giving a preferred height of five item heights, this sets half = 5 / 2 + 1 = 3 in
     * onDraw. That draws seven rows, so rows partly scrolled in at the edges appear.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Set only in onMeasure; doScroll divides by it, so motion relies on a measure pass having run
     * first.
     */
    private int itemHeight;
    /**
     * px the items are moved down from their rest position; kept within one item height.
     */
    private int scrollingOffset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Cache of built item views by index. getItemView fills it and adapter changes clear it, so
     * each view is built once per data set.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final Scroller scroller;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private int lastScrollY;
    private float lastTouchY;
    /**
     * Tells computeScroll whether the motion that just ended was a settle, which stops, or a
     * fling, which is followed by a settle.
     */
    private boolean justifying;
    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xF0FFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xF0FFFFFF, 0x00FFFFFF});

    /**
     * On any data change, cached views are dropped and currentItem is re-clamped to the new count,
     * which may notify listeners. Layout is then redone, since item 0's height may differ.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            setCurrentItem(currentItem);
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(2);
    }

    /**
     * The old adapter's observer is removed first, so its later changes no longer reach this view.
     * Motion is stopped, and currentItem is kept but clamped, which gives 0 with a null adapter.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        scroller.forceFinished(true);
        scrollingOffset = 0;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to index, kept within the adapter's items.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With 10 items, 12 becomes 9 and -3 becomes 0; with no items the index is 0.
        index = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // Asked with no view to reuse and no parent. A null result is not cached, so it is
            // requested again later and that row is skipped in drawing.
            view = viewAdapter.getItem(index, null, null);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemHeight = 0;
        if (getItemsCount() > 0 && getItemView(0) != null) {
            View first = getItemView(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float center = getHeight() / 2f;
        int count = getItemsCount();
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= count) {
                continue;
            }
            View item = getItemView(index);
            if (item == null) {
                continue;
            }
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            // With a height of 200 px and itemHeight 40, center is 100, so row k = 0 is drawn from
            // 80 + scrollingOffset and row k = 1 from 120 + scrollingOffset.
            canvas.translate(0, center - itemHeight / 2f + k * itemHeight + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        int bandTop = (int) (center - itemHeight / 2f);
        int bandBottom = bandTop + itemHeight;
        topShadow.setBounds(0, 0, width, bandTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, bandBottom, width, getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, bandTop, width, bandTop, linePaint);
        canvas.drawLine(0, bandBottom, width, bandBottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a vertical drag that should turn
                    // the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                // lastTouchY advances only by the truncated delta, so sub-pixel remainders carry
                // into the next move instead of being lost.
                lastTouchY += delta;
                doScroll(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Bounds are wide because the wheel's ends are kept by doScroll, which stops
                    // the scroller when it reaches the first or last item.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta px (down is positive), stepping the current item for each whole
     * item height passed; the wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // With itemHeight 40, currentItem 5 and offset 30, a delta of 25 gives 55, so shift is 1,
        // position 4 and offset 15. Division truncates toward zero, so -55 gives shift -1,
        // position 6 and offset -15.
        int shift = scrollingOffset / itemHeight;
        int position = currentItem - shift;
        int offset = scrollingOffset - shift * itemHeight;
        // At the first item a positive offset, or at the last item a negative one, would show
        // empty space. In those cases the offset is cut to 0 and any fling is stopped.
        if (position < 0 || (position == 0 && offset > 0)) {
            position = 0;
            offset = 0;
            scroller.forceFinished(true);
        } else if (position >= count || (position == count - 1 && offset < 0)) {
            position = count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = offset;
        changeCurrent(position);
        invalidate();
    }

    /**
     * Scrolls to the nearest whole item.
     */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        int target = -scrollingOffset;
        // With itemHeight 40, an offset of 15 scrolls back by -15. An offset of 25 passes the
        // half, so target 15 brings it to 40, which doScroll turns into the previous item at
        // offset 0. An offset of -25 gives -15, reaching -40.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            target = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        }
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, target, SETTLE_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing after an invalidate; it does nothing once the
        // scroller has no motion left.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        doScroll(y - lastScrollY);
        lastScrollY = y;
        if (scroller.isFinished()) {
            // A fling is followed by settling on an item; settling ends the motion.
            if (justifying) {
                justifying = false;
            } else {
                justify();
            }
        } else {
            invalidate();
        }
    }
}
