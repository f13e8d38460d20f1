package com.brisaren.isport.uppic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brisaren.isport.R;
import com.brisaren.isport.view.RefreshListView;

/**
 * RefreshListView whose rows swipe left to show their delete button. A row takes part when it
 * holds a view with id R.id.delete laid out just past its right edge; a swipe scrolls the row's
 * content by up to that button's width and, released past half of it, leaves the row open.
 * While a row is open only its delete button takes touches: any other touch just closes the row.
 */
public class SmoothDeleteListView extends RefreshListView {

    private static final int MODE_NONE = 0, MODE_SWIPE = 1, MODE_SCROLL = 2, MODE_SWALLOW = 3;

    private final Scroller scroller;
    private final int touchSlop;
    private View openRow;//已滑开的条目
    private View touchRow;
    private View animRow;
    private float downX, downY;
    private int startScrollX;
    private int mode;

    public SmoothDeleteListView(Context context) {
        this(context, null);
    }

    public SmoothDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * false while a row is swiped open, so a tap that only closes it opens nothing.
     */
    public boolean canClick() {
        return openRow == null;
    }

    /**
     * Slides the open row, if any, back shut.
     */
    public void turnToNormal() {
        if (openRow != null) {
            smoothScrollRow(openRow, 0);
            openRow = null;
        }
    }

    private View rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        return position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
    }

    private int deleteWidth(View row) {
        View delete = row == null ? null : row.findViewById(R.id.delete);
        return delete == null ? 0 : delete.getWidth();
    }

    private void smoothScrollRow(View row, int x) {
        if (animRow != null && animRow != row && !scroller.isFinished()) {
            animRow.scrollTo(scroller.getFinalX(), 0);
        }
        scroller.startScroll(row.getScrollX(), 0, x - row.getScrollX(), 0, 200);
        animRow = row;
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (animRow != null && scroller.computeScrollOffset()) {
            animRow.scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = MODE_NONE;
                touchRow = rowAt(downX, downY);
                if (openRow != null && !(touchRow == openRow && downX >= openRow.getRight() - openRow.getScrollX())) {
                    turnToNormal();
                    mode = MODE_SWALLOW;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_SWALLOW) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (mode == MODE_NONE) {
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && deleteWidth(touchRow) > 0) {
                        mode = MODE_SWIPE;
                        startScrollX = touchRow.getScrollX();
                        // The list and the row's buttons forget this gesture: it is a swipe now.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        mode = MODE_SCROLL;
                    }
                }
                if (mode == MODE_SWIPE) {
                    int x = startScrollX - (int) dx;
                    touchRow.scrollTo(Math.max(0, Math.min(deleteWidth(touchRow), x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_SWALLOW) {
                    return true;
                }
                if (mode == MODE_SWIPE) {
                    int width = deleteWidth(touchRow);
                    if (touchRow.getScrollX() > width / 2) {
                        smoothScrollRow(touchRow, width);
                        openRow = touchRow;
                    } else {
                        smoothScrollRow(touchRow, 0);
                        openRow = null;
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
