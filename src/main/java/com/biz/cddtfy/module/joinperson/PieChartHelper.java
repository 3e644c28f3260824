/*
 * Gives MPAndroidChart pie and line charts a shared style and turns a name-to-count map into pie
 * data. The single instance holds no state, so one helper serves every chart. Callers style a
 * chart with initPieChart or initLineChart and then fill a pie with setPieChartData. Empty data
 * falls back to the no-data text set during init.
 */
package com.biz.cddtfy.module.joinperson;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.biz.cddtfy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 饼图、折线图的统一样式与饼图数据
 */
public class PieChartHelper {

    /**
     * 未指定颜色时的默认配色
     */
    private static final int[] DEFAULT_COLORS = {
            Color.parseColor("#3B8BF5"), Color.parseColor("#35C28F"), Color.parseColor("#FFB03A"),
            Color.parseColor("#F2637B"), Color.parseColor("#8C6CF0"), Color.parseColor("#2EC7C9")};

    /**
     * Eager singleton; the private constructor below stops any other instance from being created.
     */
    private static final PieChartHelper INSTANCE = new PieChartHelper();

    public static PieChartHelper getInstance() {
        return INSTANCE;
    }

    private PieChartHelper() {
    }

    /**
     * Hides the description and the legend, and sets the grey no-data text that appears when
     * setData receives null.
     */
    public void initPieChart(PieChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.color_999999));
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    public void initLineChart(LineChart chart) {
        int borderColor = Color.parseColor("#f0f0f0");
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.color_999999));
        // Unlike the pie, the line chart keeps its legend, so each data set's label is shown.
        chart.getLegend().setEnabled(true);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        // Granularity 1 stops the x axis from labelling fractional steps between whole positions.
        x.setGranularity(1f);
        x.setAxisLineColor(borderColor);

        // The y axis always starts at 0, however small the values are.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisLineColor(borderColor);
        chart.getAxisLeft().setGridColor(borderColor);
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * 每个键一块扇区，值为人数；colors 为颜色资源，传 null 用默认配色。空数据时清空饼图，显示“暂无数据”。
     */
    public void setPieChartData(Context context, PieChart chart, Map<String, Float> data, @ColorRes int[] colors) {
        List<PieEntry> entries = new ArrayList<>();
        // Makes one entry per map key, in the map's iteration order, so a LinkedHashMap keeps
        // slices in insertion order. data must not be null.
        for (Map.Entry<String, Float> e : data.entrySet()) {
            entries.add(new PieEntry(e.getValue(), e.getKey()));
        }
        if (entries.isEmpty()) {
            chart.setData(null);
            chart.invalidate();
            return;
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colour resource ids are resolved through the context. When there are fewer colours than
        // slices, MPAndroidChart reuses them by index.
        if (colors != null) {
            int[] values = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                values[i] = ContextCompat.getColor(context, colors[i]);
            }
            dataSet.setColors(values);
        } else {
            dataSet.setColors(DEFAULT_COLORS);
        }
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates: 12.7 is shown as "12人".
                return (int) value + "人";
            }
        });
        chart.setData(new PieData(dataSet));
        chart.invalidate();
    }
}
