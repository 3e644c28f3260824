// Stand-in for MPAndroidChart 3.1's BarLineChartBase: x axis, left and right y axes, grid and border,
// drawn plainly around the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    private int maxVisibleValueCount = 100;
    protected final RectF content = new RectF();
    protected float minX, maxX, minY, maxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /** Touch gestures are not handled by the stand-in. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Touch gestures are not handled by the stand-in. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Values are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Nothing is ever zoomed here, so the full range always shows. */
    public void fitScreen() {
    }

    /** Extra x room on each side of the data (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    protected float px(float x) {
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    protected boolean drawValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() < maxVisibleValueCount;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        minX = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - xSpace();
        maxX = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + xSpace();
        // The y range here always reaches down to zero and ignores the bottom space, while the
        // library pads below the data minimum instead.
        minY = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        maxY = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum()
                : mData.getYMax() + (mData.getYMax() - minY) * axisLeft.getSpaceTop() / 100f;
        if (maxX <= minX) {
            maxX = minX + 1f;
        }
        if (maxY <= minY) {
            maxY = minY + 1f;
        }
        // Margins are a fixed multiple of the x label size, while the library measures label
        // widths to size the offsets.
        float pad = dp(xAxis.getTextSize()) * 2.5f;
        float legendSpace = getLegend().isEnabled() && !getLegend().isDrawInsideEnabled() ? dp(getLegend().getTextSize()) * 1.5f : 0f;
        content.set(pad, pad, getWidth() - pad, getHeight() - pad - legendSpace);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT);
        // The right axis reuses the left axis's range, so its own minimum, maximum and space
        // settings are ignored, unlike the library.
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT);
        if (xAxis.isEnabled()) {
            drawXAxis(canvas);
        }
        paint.setPathEffect(null);
        drawData(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(borderWidth));
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    protected abstract void drawData(Canvas canvas);

    /** Label positions from min to max: labelCount steps, never finer than the granularity. */
    private float step(AxisBase axis, float min, float max) {
        // Steps are not rounded to round numbers as the library does: with 5 labels, not forced,
        // over 0 to 230 the step is 230 / 5 = 46.
        float step = (max - min) / Math.max(1, axis.getLabelCount() - (axis.isForceLabelsEnabled() ? 1 : 0));
        return axis.isForceLabelsEnabled() ? step : Math.max(step, axis.getGranularity());
    }

    private void drawXAxis(Canvas canvas) {
        paint.setStrokeWidth(1f);
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        float step = step(xAxis, minX, maxX);
        // Centred labels shift the grid lines too, while the library keeps the lines on the steps
        // and moves only the labels midway.
        float first = (float) Math.ceil(minX / step) * step + (xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = first; x <= maxX + step * 1e-3f; x += step) {
            float sx = px(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(sx, content.top, sx, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float sy = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - paint.getTextSize() / 2 : content.bottom + paint.getTextSize() * 1.2f;
                paint.setColor(xAxis.getTextColor());
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), sx, sy);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), sx, sy, paint);
                canvas.restore();
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStrokeWidth(1f);
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        // The zero line is drawn only when zero lies strictly inside the range, and in the axis
        // line colour, while the library uses its own zero line colour.
        if (axis.isDrawZeroLineEnabled() && minY < 0 && maxY > 0) {
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(content.left, py(0), content.right, py(0), paint);
        }
        float step = step(axis, minY, maxY);
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
        // The dash pattern is fixed at 10 dp on and off, while the library uses the lengths and
        // phase given to enableGridDashedLine.
        paint.setPathEffect(axis.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{dp(10), dp(10)}, 0) : null);
        for (float y = (float) Math.ceil(minY / step) * step; y <= maxY + step * 1e-3f; y += step) {
            float sy = py(y);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, sy, content.right, sy, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                canvas.drawText(axis.getValueFormatter().getFormattedValue(y), x + (align == Paint.Align.RIGHT ? -4 : 4), sy, paint);
            }
        }
        paint.setPathEffect(null);
    }
}
