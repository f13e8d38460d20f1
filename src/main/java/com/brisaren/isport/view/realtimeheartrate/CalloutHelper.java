/*
 * Draws a tap marker and a speech-bubble label for a chart point. It puts two filled circles at
 * the point's midpoint, a small triangle pointing at it, and a box holding its message text. The
 * bubble sits above the point, or is shifted below it when top is false, and is then nudged
 * sideways to stay within the display width. All sizes are dp converted by dip2px.
 */
package com.brisaren.isport.view.realtimeheartrate;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

public class CalloutHelper {
    public static void drawCalloutActual(
            Canvas canvas,
            @NonNull Jchart excel,
            boolean top, float dotsRadius, float excelDisplayWidth, Paint mCalloutBgPaint, Paint mCalloutPaint, boolean switchWeek) {
        // This is the gap between the point and the triangle tip. The triangle is 10dp wide and
        // 5dp plus one pixel tall.
        float toPoint = dotsRadius / 2 + CalloutHelper.dip2px(12);
        if (excel.getHeight() <= 0) {
            return;
        }
        PointF mid = excel.getMidPointF();
        //画点击点
        RectF o = new RectF(mid.x - dip2px(10), mid.y - dip2px(10), mid.x + dip2px(10), mid.y + dip2px(10));
        //绘制外圆点
        canvas.drawArc(o, 0, 360, true, mCalloutPaint);

        RectF p = new RectF(mid.x - dip2px(5), mid.y - dip2px(5), mid.x + dip2px(5), mid.y + dip2px(5));
        //绘制内圆点
        canvas.drawArc(p, 0, 360, true, mCalloutBgPaint);

        //绘制气泡三角
        String msg = String.valueOf(excel.getShowMsg()); //放number float
        Path pt = new Path();
        float height = dip2px(33);
        float padding = dip2px(15);
        float width = dip2px(10);
        float bgh = dip2px(5); //背景三角形高度
        if (top) {
            pt.moveTo(mid.x, mid.y - toPoint);
            pt.lineTo(mid.x - width / 2, mid.y - toPoint - bgh-1);
            pt.lineTo(mid.x + width / 2, mid.y - toPoint - bgh-1);
            pt.close();
        } else {
            pt.moveTo(mid.x, mid.y + toPoint);
            pt.lineTo(mid.x - width / 2, mid.y + toPoint + bgh+1);
            pt.lineTo(mid.x + width / 2, mid.y + toPoint + bgh+1);
            pt.close();
        }
        canvas.drawPath(pt, mCalloutBgPaint);

        //绘制气泡框
        float numberW = mCalloutPaint.measureText(msg);
        Rect rect = new Rect((int) (mid.x - numberW / 2 - padding),
                (int) (mid.y - toPoint - bgh - height),
                (int) (mid.x + numberW / 2 + padding),
                (int) (mid.y - toPoint - bgh));
        // Below placement moves the box down by the 50dp callout height plus dotsRadius and 6dp,
        // e.g. 56 px at density 1 with zero radius.
        if (!top) {
            rect.offset(0, (int) (getCalloutHeight() + dotsRadius + CalloutHelper.dip2px(4) + CalloutHelper.dip2px(2)));
        }
        float dffw = 0.0f;

        // When switchWeek is set, right-edge clamping is skipped and only the left-edge check
        // runs.
        if (!switchWeek) {
            dffw = rect.right - excelDisplayWidth;
        }
        //防止左右超出
        float msgX = mid.x;
        final int magin = 1;
        // The box and the text shift by the same amount. A right edge of 330 against a width of
        // 320 gives dffw 10 and moves both 11 to the left; otherwise a negative left edge is moved
        // to 1.
        if (dffw > 0) {
            rect.right = (int) (rect.right - dffw - magin);
            rect.left = (int) (rect.left - dffw - magin);
            msgX = mid.x - dffw - magin;
        } else if (rect.left < 0) {
            rect.right = (int) (rect.right - rect.left + magin);
            msgX = mid.x - rect.left + magin;
            rect.left = magin;
        }

        canvas.drawRect(rect, mCalloutBgPaint);
        // The baseline is the box centre plus half of (-ascent - descent), which centres the
        // glyphs vertically.
        canvas.drawText(msg, msgX, rect.bottom - rect.height() / 2.0f + CalloutHelper.getTextHeight(mCalloutPaint) / 2, mCalloutPaint);
    }

    /**
     * Scales by the system display density and rounds, e.g. 10dp at density 2.75 gives 28.
     */
    public static int dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static float getTextHeight(Paint p) {
        return -p.ascent() - p.descent();
    }


    /**
     * Each term is rounded on its own, so the sum can differ from converting 50dp once.
     */
    public static float getCalloutHeight() {
        return dip2px(30) + dip2px(10) + dip2px(10);
    }
}
