/*
 * Shows a list of image urls as a grid of square, centre-cropped ImageViews loaded through
 * LoadImageUtil. setUrlList and setIsShowAll both rebuild every child in refresh. onMeasure and
 * onLayout then read only the child count to pick the columns and cell size, so the grid's shape
 * follows whatever refresh built. The view hides itself when there is nothing to show.
 */
package com.brisaren.isport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片九宫格: square image cells in rows of three (two for 2 or 4 images), a single image at
 * two thirds of the width. Without setIsShowAll(true) at most nine images show. A tap on a cell
 * reports its index, its url and the whole url list.
 */
public class NineGridLayoutView extends ViewGroup {

    private static final int MAX_SHOW = 9;
    /**
     * Space between cells in px, both across and down, taken as 4dp at the device density.
     */
    private final int gap;
    private List<String> urlList = new ArrayList<String>();
    private boolean isShowAll;
    private ItemClickListener itemClickListener;

    public NineGridLayoutView(Context context) {
        this(context, null);
    }

    public NineGridLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = PxUtils.Dp2Px(context, 4);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
        refresh();
    }

    public void setUrlList(List<String> urlList) {
        // A null list is read as empty, so refresh and the click handler never meet null.
        this.urlList = urlList == null ? new ArrayList<String>() : urlList;
        refresh();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void refresh() {
        // Old cells are dropped first, so calling refresh again never stacks a second set of
        // images.
        removeAllViews();
        // Example: 12 urls give 9 cells, or 12 with setIsShowAll(true); cells beyond nine are
        // simply not built.
        int count = isShowAll ? urlList.size() : Math.min(MAX_SHOW, urlList.size());
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener gets a fresh copy of the list, so changing it does not
                        // touch the list this view reads.
                        itemClickListener.onItemClick(position, urlList.get(position), new ArrayList<String>(urlList));
                    }
                }
            });
            LoadImageUtil.getInstance().load(getContext(), urlList.get(i), imageView);
            addView(imageView);
        }
    }

    private int columns() {
        int count = getChildCount();
        // One image gives one column; 2 or 4 give two, so 4 make a 2 by 2 block; any other count
        // gives three.
        return count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
    }

    private int cellSize(int width) {
        // Cells stay a third of the content width less two gaps, even in two columns: width 300px
        // and gap 12px give (300 - 24) / 3 = 92px, while a single image gets 200px.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows round up: 5 cells in 3 columns give (5 + 2) / 3 = 2 rows, so 92px cells and a 12px
        // gap make 196px plus padding.
        int rows = (count + columns() - 1) / columns();
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i sits in column i % columns and row i / columns; each step is one cell plus
            // one gap.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String url, ArrayList<String> urlList);
    }
}
