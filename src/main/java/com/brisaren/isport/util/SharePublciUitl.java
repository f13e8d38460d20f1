/*
 * Shows a share panel inflated from sharing_interface as a full-width popup pinned to the bottom
 * centre of the given view's window. Its cancel text dismisses it. A touch interceptor that only
 * logs leaves touches to the popup, so outside taps still close it.
 */
package com.brisaren.isport.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaren.isport.R;

public class SharePublciUitl {


    /**
     * 弹出对话框
     */
    public static void showPopupWindow(View view, Context context) {

        // 获取自定义布局文件sharing_interface.xml的视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.sharing_interface,
                null);
        TextView tv_sharing_cancle = (TextView) contentView.findViewById(R.id.tv_sharing_cancle);

        // The final true makes the popup focusable, which lets it receive the Back key.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tv_sharing_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Logger.i("share_popup", "onTouch : ");
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.share_bg));
        // Offsets of 0,0 place the popup flush against the bottom edge; the anchor view only
        // supplies the window token.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }
}
