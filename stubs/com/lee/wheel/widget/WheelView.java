// Small stand-in for the wheel-picker widget library (com.lee.wheel.widget), which no registry here
// serves; written from the app's callers.
package com.lee.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical picker wheel: a TosGallery that marks the centre row with two thin lines.
 */
public class WheelView extends TosGallery {
    private final Paint mBandPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBandPaint.setColor(Color.LTGRAY);
        mBandPaint.setStrokeWidth(Utils.pixelToDp(context, 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRowHeight > 0) {
            float top = (getHeight() - mRowHeight) / 2f;
            canvas.drawLine(0, top, getWidth(), top, mBandPaint);
            canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mBandPaint);
        }
    }
}
