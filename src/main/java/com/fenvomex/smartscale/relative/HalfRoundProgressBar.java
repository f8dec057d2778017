package com.fenvomex.smartscale.relative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvomex.smartscale.application.MyApp;

/**
 * Semicircle weight gauge of the home page. The arc follows the weight in kg x 10 over MAX; the
 * number in the middle is the weight in the login user's unit.
 */
public class HalfRoundProgressBar extends View {
    /** Full arc, in kg x 10 (180 kg). */
    private static final int MAX = 1800;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int heightPixels;
    private int progress;
    private String weightText = "0.0";

    public HalfRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Screen height in px; stroke and text are scaled from it. */
    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
        invalidate();
    }

    /** Arc position in kg x 10; 0 empties the arc. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    /** Measured weight in kg x 10. */
    public void setCurrProgress(int kgX10) {
        setProgress(kgX10);
    }

    /**
     * Weight x 10 in the user's unit: kg for unit 0, lb for units 1 and 2. For unit 2 (stone) the
     * pounds are shown as stone:pounds, e.g. 1575 becomes "11:3.5".
     */
    public void setCurrWeight(int weightX10) {
        int unit = ((MyApp) getContext().getApplicationContext()).getLoginUser().getUnitType();
        if (unit == 2) {
            weightText = (weightX10 / 140) + ":" + String.valueOf((weightX10 % 140) / 10f);
        } else {
            weightText = String.valueOf(weightX10 / 10f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screen = heightPixels > 0 ? heightPixels : 1920;
        float stroke = screen / 64f;
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = stroke + radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, 180, 180f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(screen / 18f, radius / 2f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(weightText, cx, cy - stroke, paint);
    }
}
