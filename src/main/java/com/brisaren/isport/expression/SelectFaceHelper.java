/*
 * Builds an emoji grid inside a given container and deletes emoji-aware text before an EditText's
 * cursor. The constructor turns each FACES code point into a string, appends DELETE as the final
 * item and adds an eight-column GridView to toolView. Clicks reach whatever listener
 * setFaceOpreateListener stored, read at click time, and are dropped while none is set. The static
 * backspace shares no state with the grid.
 */
package com.brisaren.isport.expression;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Face (emoji) panel for a comment input. It fills toolView (a ViewGroup the page shows and hides)
 * with a grid of emoji and a delete key; a tap on a face hands it to onFaceSelected, the delete key
 * calls onFaceDeleted, where the page usually calls backspace on its EditText.
 */
public class SelectFaceHelper {
    /**
     * Code points rather than chars, and some need two chars, hence Character.toChars. There are
     * 40 of them, so with DELETE the grid has 41 items: five rows of eight and one cell on a sixth
     * row.
     */
    private static final int[] FACES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F61E, 0x1F622,
            0x1F62D, 0x1F621, 0x1F620, 0x1F631, 0x1F633, 0x1F637, 0x1F634, 0x1F62A, 0x1F44D, 0x1F44F,
            0x1F44C, 0x1F4AA, 0x1F64F, 0x1F3C3, 0x1F525, 0x1F4AF, 0x1F389, 0x1F339, 0x1F494, 0x1F4A4};
    private static final String DELETE = "\u232B";

    private OnFaceOprateListener mOnFaceOprateListener;

    public SelectFaceHelper(Context context, View toolView) {
        // A view that is not a ViewGroup cannot hold the grid, so the helper then builds nothing
        // and no listener call ever happens.
        if (!(toolView instanceof ViewGroup)) {
            return;
        }
        final List<String> items = new ArrayList<String>();
        for (int face : FACES) {
            items.add(new String(Character.toChars(face)));
        }
        // DELETE must stay last, because the click handler recognises it only by position, size
        // minus one, here 40.
        items.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // 6 dp converted to pixels for the screen density, e.g. 12 px at density 2.0.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getContext().getResources().getDisplayMetrics());
                tv.setPadding(0, pad, 0, pad);
                tv.setText(getItem(position));
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnFaceOprateListener == null) {
                    return;
                }
                if (position == items.size() - 1) {
                    mOnFaceOprateListener.onFaceDeleted();
                } else {
                    mOnFaceOprateListener.onFaceSelected(new SpannableString(items.get(position)));
                }
            }
        });
        ((ViewGroup) toolView).addView(grid, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mOnFaceOprateListener = listener;
    }

    /**
     * Deletes the selection, or else the character before the cursor: a whole emoji (surrogate
     * pair, with its variation selector) or a whole image span.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative start means no cursor is placed, and it is treated as a cursor at the end of
        // the text.
        if (start < 0) {
            start = end = text.length();
        }
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        if (start == end) {
            if (end == 0) {
                return;
            }
            // Steps back one whole code point. For "ab" plus a two-char emoji with the cursor at
            // 4, charCount is 2, start becomes 2, and only the emoji is removed.
            int cp = Character.codePointBefore(text, end);
            start = end - Character.charCount(cp);
            // FE0F goes with the character before it. With a one-char symbol at 1, FE0F at 2 and
            // the cursor at 3, start moves to 2 and then to 1.
            if (cp == 0xFE0F && start > 0) {
                start -= Character.charCount(Character.codePointBefore(text, start));
            }
            // An image span that ends at the cursor is removed whole. For a span over 0..5 with
            // the cursor at 5, start moves from 4 to 0.
            for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
                if (text.getSpanEnd(span) == end) {
                    start = Math.min(start, text.getSpanStart(span));
                }
            }
        }
        text.delete(start, end);
    }

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }
}
