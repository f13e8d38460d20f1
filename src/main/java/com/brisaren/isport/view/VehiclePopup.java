/*
 * Wraps the popwindow_public layout in a full-screen, focusable PopupWindow and exposes its three
 * text views as public fields for callers to fill before showing it.
 */
package com.brisaren.isport.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaren.isport.R;

/**
 * @ Description:公共弹框
 */
public class VehiclePopup extends PopupWindow {

    public TextView pop_text_1, pop_text_2, pop_text_3;

    public VehiclePopup(Context mContext) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_public, null);

        pop_text_1 = (TextView) popView.findViewById(R.id.pop_text_1);
        pop_text_2 = (TextView) popView.findViewById(R.id.pop_text_2);
        pop_text_3 = (TextView) popView.findViewById(R.id.pop_text_3);

        setContentView(popView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // The literal 00000000 is octal zero, a fully transparent ARGB colour, so only the
        // inflated layout shows.
        ColorDrawable dw = new ColorDrawable(00000000);

        setBackgroundDrawable(dw);
    }
}
