package com.brisaren.isport.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brisaren.isport.expression.SelectFaceHelper;

/**
 * 表情弹框: the SelectFaceHelper face grid in a bottom window. A tapped face replaces the
 * EditText's selection (or goes in at the cursor); the delete key removes the character or face
 * before the cursor. A touch outside closes the window.
 */
public class ExpressionPopupWindow extends PopupWindow {

    public ExpressionPopupWindow(Activity activity, Context context, final EditText editText) {
        super(activity);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        SelectFaceHelper faceHelper = new SelectFaceHelper(context, panel);
        faceHelper.setFaceOpreateListener(new SelectFaceHelper.OnFaceOprateListener() {
            @Override
            public void onFaceSelected(SpannableString spanEmojiStr) {
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (start < 0) {
                    start = end = editText.length();
                }
                editText.getText().replace(Math.min(start, end), Math.max(start, end), spanEmojiStr);
            }

            @Override
            public void onFaceDeleted() {
                SelectFaceHelper.backspace(editText);
            }
        });
        setContentView(panel);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
