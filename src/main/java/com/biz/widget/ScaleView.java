/*
 * Keeps the selection as an integer tick clamped to min..max; each setter clamps or redraws, and a
 * drag moves the tick by one per spacing of finger travel. onDraw draws only the ticks that fall
 * inside the view's width around the centre, a longer labelled tick at each multiple of 10, a red
 * centre line and the current value with its unit at the top. The listener is told only when a
 * drag changes the tick, not when a setter does.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler: one tick per step from the range's min to max, dragged sideways to pick a
 * value. The value under the centre line is the tick divided by 10^powDivide (range 350..420 with
 * powDivide 1 reads 35.0..42.0).
 */
public class ScaleView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private int min = 0;
    private int max = 100;
    private int powDivide = 0;
    private String unit = "";
    /**
     * The selected value times 10^powDivide, kept between min and max.
     */
    private int tick;
    private OnValueChangeListener onValueChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between neighbouring ticks: 10 dp at the screen's density.
     */
    private final float spacing;
    /**
     * Finger x and tick at ACTION_DOWN; each move is measured from these rather than from the last
     * event, so rounding does not build up over a drag.
     */
    private float downX;
    private int downTick;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Re-clamps the current tick so a narrower range cannot leave it outside.
        tick = Math.max(min, Math.min(max, tick));
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setPowDivide(int powDivide) {
        this.powDivide = powDivide;
        invalidate();
    }

    public void setStartValue(float value) {
        // e.g. powDivide 1 and 36.5: 36.5 * 10 rounds to tick 365, then clamped to the range.
        tick = Math.max(min, Math.min(max, Math.round(value * divisor())));
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    private float divisor() {
        return (float) Math.pow(10, powDivide);
    }

    private float valueOf(int t) {
        return t / divisor();
    }

    private String label(int t) {
        // Decimal places follow powDivide, so tick 365 with powDivide 1 reads "36.5"; with
        // powDivide 0 the raw tick is shown.
        return powDivide > 0 ? String.format("%." + powDivide + "f", valueOf(t)) : String.valueOf(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTick = tick;
                // Keeps scrolling parents from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging right lowers the value: with spacing 20 px, moving 50 px right is
                // round(2.5) = 3 ticks fewer.
                int t = Math.max(min, Math.min(max, downTick - Math.round((event.getX() - downX) / spacing)));
                if (t != tick) {
                    tick = t;
                    invalidate();
                    if (onValueChangeListener != null) {
                        onValueChangeListener.onValueChange(valueOf(tick));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height of seven spacings, room for the four-spacing centre line and the value
        // text above it.
        int height = (int) (spacing * 7);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float bottom = getHeight();
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, bottom - 1, getWidth(), bottom - 1, paint);
        for (int t = min; t <= max; t++) {
            float x = center + (t - tick) * spacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Major ticks go by the raw tick, so with powDivide 1 a label falls at every whole
            // unit.
            boolean major = t % 10 == 0;
            float length = major ? spacing * 3 : spacing * 1.5f;
            canvas.drawLine(x, bottom - length, x, bottom, paint);
            if (major) {
                canvas.drawText(label(t), x, bottom - length - spacing / 2, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(center, bottom - spacing * 4, center, bottom, paint);
        canvas.drawText(label(tick) + unit, center, spacing * 1.5f, paint);
    }
}
