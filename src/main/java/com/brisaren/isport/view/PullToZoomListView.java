/*
 * Grows a header frame while the list is pulled down at its top, animates it back on release, and
 * reports how far the header has scrolled away. onTouchEvent tracks the finger in mLastY. Once a
 * downward pull starts with the header fully on screen, it takes the rest of the gesture and
 * resizes the frame through setContainerHeight. onScroll, registered in the constructor, turns the
 * frame's top into the alpha. setHeaderView must be called for either effect, since both check
 * that the frame is a child of the list.
 */
package com.brisaren.isport.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisaren.isport.util.PxUtils;

/**
 * ListView whose header is an image in a frame (getHeaderView / getHeaderContainer, added by
 * setHeaderView). Pulled down at the top, the frame grows past setmHeaderHeight so the image
 * zooms; released, it shrinks back. While the header scrolls away the NavListViewListener gets an
 * alpha from 0 (header fully shown) to 1 (header gone), for fading in a title bar.
 */
public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {

    private final FrameLayout mHeaderContainer;
    private final ImageView mHeaderImage;
    private int mHeaderHeight;
    private NavListViewListener mNavListener;
    /**
     * -1 means no gesture is being tracked; the next event then becomes the reference point.
     */
    private float mLastY = -1;
    /**
     * True from the first downward pull at the top until the gesture ends; while it is set, moves
     * resize the header instead of scrolling the list.
     */
    private boolean mZooming;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mHeaderContainer = new FrameLayout(context);
        mHeaderImage = new ImageView(context);
        // The image fills the frame, so it follows every change of the frame's height.
        mHeaderContainer.addView(mHeaderImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The resting height defaults to 200dp. A new frame has no layout params yet, so
        // setContainerHeight creates them here.
        setmHeaderHeight(PxUtils.Dp2Px(context, 200));
        super.setOnScrollListener(this);
    }

    public FrameLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public ImageView getHeaderView() {
        return mHeaderImage;
    }

    /**
     * Resting height of the header, in px.
     */
    public void setmHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
        setContainerHeight(headerHeight);
    }

    /**
     * Adds the header frame to the list; call it once, before setAdapter.
     */
    public void setHeaderView() {
        // Not selectable, so taps on the header are not reported as item clicks.
        addHeaderView(mHeaderContainer, null, false);
    }

    public void setNavListener(NavListViewListener navListener) {
        mNavListener = navListener;
    }

    private void setContainerHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
        // Fresh params are only needed the first time; after that the frame's own params are
        // edited and set again, which requests a new layout.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                // deltaY > 0 means the finger moves down. Zoom only starts when the frame is a
                // child of the list and its top is not above the list's top, that is, when the
                // list is scrolled fully up.
                if (!mZooming && deltaY > 0 && getFirstVisiblePosition() == 0
                        && mHeaderContainer.getParent() == this && mHeaderContainer.getTop() >= 0) {
                    // From here on the gesture only zooms: the list forgets it, so no row is clicked.
                    mZooming = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mZooming) {
                    // The frame grows by half the finger's travel, so a 100px drag adds 50px.
                    // Dragging back up shrinks it but never below the resting height, and
                    // returning true keeps the list itself from scrolling meanwhile.
                    int height = mHeaderContainer.getLayoutParams().height + (int) (deltaY / 2);
                    setContainerHeight(Math.max(mHeaderHeight, height));
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger neither ends nor restarts the gesture.
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mLastY = -1;
                if (mZooming) {
                    mZooming = false;
                    // Animates from the current height back to the resting one over 200ms, each
                    // frame going through setContainerHeight. Consuming the event keeps the list
                    // from acting on a release after it was sent a cancel.
                    ValueAnimator back = ValueAnimator.ofInt(mHeaderContainer.getLayoutParams().height, mHeaderHeight);
                    back.setDuration(200);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setContainerHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    back.start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mNavListener == null) {
            return;
        }
        // Alpha stays 1 whenever the header is off screen, detached, or has a resting height of 0.
        float alpha = 1f;
        if (firstVisibleItem == 0 && mHeaderContainer.getParent() == this && mHeaderHeight > 0) {
            // Alpha is the share of the resting height scrolled off the top: with a 600px header
            // whose top is at -150px, it is 150 / 600 = 0.25. A zoomed frame has its top at 0, so
            // alpha stays 0.
            alpha = Math.max(0f, Math.min(1f, -mHeaderContainer.getTop() / (float) mHeaderHeight));
        }
        mNavListener.setAlpha(alpha);
    }

    public interface NavListViewListener {
        void setAlpha(float alpha);
    }
}
