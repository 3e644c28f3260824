// Stand-in for MPAndroidChart 3.1's PieChart: draws the slices of its one data set with their labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total == 0) {
            return;
        }
        float r = Math.min(getWidth(), getHeight()) * 0.4f;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            // Slices reach the centre because no hole is drawn, unlike MPAndroidChart, whose
            // PieChart by default leaves a white hole of half the radius.
            canvas.drawArc(oval, start, sweep, true, paint);
            if (set.isDrawValuesEnabled()) {
                double mid = Math.toRadians(start + sweep / 2f);
                String text = (e.getLabel() == null ? "" : e.getLabel() + " ") + set.getValueFormatter().getFormattedValue(e.getValue());
                paint.setColor(set.getValueTextColor());
                canvas.drawText(text, oval.centerX() + (float) Math.cos(mid) * r * 0.6f, oval.centerY() + (float) Math.sin(mid) * r * 0.6f, paint);
            }
            start += sweep;
        }
    }
}
