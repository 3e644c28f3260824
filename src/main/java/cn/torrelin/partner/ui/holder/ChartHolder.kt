/*
 * Configures MPAndroidChart line and bar charts with a shared flat look and loads lists of Entry
 * into them. Callers run initLineChart or initBarChart once per chart, then call the matching
 * setData overload each time the list changes. setData reuses the chart's first data set when one
 * exists and otherwise builds a styled one. In both cases it rebuilds the x-axis labels by
 * position from each entry's data object. An empty list detaches the chart data so the no-data
 * text appears.
 */
package cn.torrelin.partner.ui.holder

import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.biz.core.R
import com.biz.util.Lists
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * 初始化折线图
 */
fun initLineChart(chart: LineChart) {
    // One light gray serves for the axis lines, grid lines and border colour, so the chart frame
    // stays faint.
    val borderColor = Color.parseColor("#f0f0f0")

    //背景
    chart.setDrawGridBackground(false)
    //边框颜色
    chart.setDrawBorders(false)
    chart.setBorderColor(borderColor)
    chart.setBorderWidth(1f)

    chart.description.isEnabled = false
    // 触摸缩放
    chart.setPinchZoom(false)
    //设置放大缩小
    chart.setScaleEnabled(false)

    chart.setNoDataText("暂无数据")
    chart.setNoDataTextColor(ContextCompat.getColor(chart.context, R.color.color_999999))

    // 图例
    chart.legend.isEnabled = false
    // 动画时间
    chart.animateY(1000, Easing.EaseInOutQuad)
    //获得x轴
    val x = chart.xAxis;
    //是否绘制X轴上的网格线(背景里面的竖线)
    x.isEnabled = true
    x.setDrawGridLines(false);
    // A granularity of 1 keeps to one label per whole x value, and the fixed range below allows x
    // from 0 to 11 with 0.3 of padding on each side, so the end points are not clipped. That
    // matches the 12 labels; entries with x outside this range fall outside the visible area.
    x.granularity = 1f
    x.axisMinimum = -0.3f
    x.axisMaximum = 11.3f

    x.axisLineColor = borderColor
    x.textColor = ContextCompat.getColor(chart.context, R.color.color_999999)
    x.labelCount = 12
    //是否绘制X轴上的对应值(标签)
    x.setDrawLabels(true)
    //设置x轴的显示位置
    x.position = XAxis.XAxisPosition.BOTTOM
    //标签旋转角度
    x.labelRotationAngle = 45f

    chart.axisLeft.isEnabled = true
    var leftAxis = chart.axisLeft;
    leftAxis.setAxisLineColor(borderColor)
    leftAxis.gridColor = borderColor
    leftAxis.setDrawAxisLine(true)
    leftAxis.setDrawZeroLine(false)
    leftAxis.setDrawGridLines(true)
    // Every value formats to an empty string, which hides the left-axis labels while its grid
    // lines stay visible.
    leftAxis.valueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return ""
        }
    }

    chart.axisRight.isEnabled = false;

    x.setDrawLabels(true)
    x.setPosition(XAxis.XAxisPosition.BOTTOM)
}

/**
 * 初始化柱形图
 */
fun initBarChart(chart: BarChart) {

    val borderColor = Color.parseColor("#f0f0f0")

    //设置放大缩小
    chart.setScaleEnabled(false)
    //顶部不显示阴影
    chart.setDrawBarShadow(false)
    //顶部显示柱条的值
    chart.setDrawValueAboveBar(true)
    // 没数据显示
    chart.setNoDataText("暂无数据")
    chart.setNoDataTextColor(ContextCompat.getColor(chart.context, R.color.color_999999))
    // Resets any zoom or viewport change so the bar chart starts at full view.
    chart.fitScreen()
    //关闭描述对象
    chart.description.isEnabled = false
    // 触摸缩放
    chart.setPinchZoom(false)
    //不显示背景网格
    chart.setDrawGridBackground(false)
    // 图例
    chart.legend.isEnabled = false

    //设置X轴
    val xAxis = chart.xAxis
    //X轴显示在底部
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    //不显示X轴网格线
    xAxis.setDrawGridLines(false)
    //X轴线间隔为1
    xAxis.granularity = 1f
    //显示6个X轴标签
    xAxis.setLabelCount(6)

    xAxis.axisLineColor = borderColor
    xAxis.textColor = ContextCompat.getColor(chart.context, R.color.color_999999)


    //设置左侧y轴
    val leftAxis = chart.axisLeft
    //显示6根Y轴线
    leftAxis.setLabelCount(6, false)
    //Y轴标签显示在图表外侧
    leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
    //Y轴方向最大值根据数据比例变化
    leftAxis.spaceTop = 15f
    //Y轴最小值从0开始
    leftAxis.axisMinimum = 0f
    // y轴text隐藏
    leftAxis.textColor = Color.TRANSPARENT

    leftAxis.axisLineColor = borderColor
    leftAxis.gridColor = borderColor

    leftAxis.setDrawAxisLine(true)
    leftAxis.setDrawZeroLine(false)
    leftAxis.setDrawGridLines(true)
    // Returns an empty string for every value; together with the transparent text colour above, no
    // y labels show.
    leftAxis.valueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return ""
        }
    }

    //设置右侧y轴
    val rightAxis = chart.axisRight
    //右侧y轴不显示
    rightAxis.isEnabled = false
}

/**
 * 设置柱形图数据
 */
fun setData(list: List<Entry>, chart: BarChart, formatter: ValueFormatter) {

    // When the list is empty the existing values are cleared and the data is detached, so the
    // chart falls back to its no-data text. A chart that never had data is left untouched.
    if (Lists.isEmpty(list)) {
        if (chart.barData != null) {
            chart.barData.clearValues()
            chart.data = null
            chart.notifyDataSetChanged()
            chart.requestLayout()
        }
        return
    }

    val values = ArrayList<BarEntry>()
    val xLabels = ArrayList<String>()

    list.forEach {
        // The bar height is the absolute value, so a negative number still draws upward from the
        // axis minimum of 0. The signed y is kept as the entry data so a formatter can read it;
        // for example, y = -12 gives a bar of height 12 carrying -12.
        val barEntry = BarEntry(it.x, Math.abs(it.y), it.y)
        values.add(barEntry)
        xLabels.add(it.data.toString())
    }

    // Reuse path: only the first data set is refilled and its formatter swapped, so the styling
    // set when it was first created stays in place.
    if (chart.data != null && (chart.data as BarData).dataSetCount > 0) {
        val set1 = (chart.data as BarData).getDataSetByIndex(0) as BarDataSet
        set1.valueFormatter = formatter
        set1.values = values
        (chart.data as BarData).notifyDataChanged()
        chart.notifyDataSetChanged()
    } else {
        val set1 = BarDataSet(values, "")

        set1.setDrawIcons(false)
        //bar上面字体大小
        set1.valueTextSize = 8f
        set1.valueFormatter = formatter
        // 去除高亮颜色的变化
        set1.isHighlightEnabled = false

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)
        // The data-level text size applies to every set it holds, so the 8f set above ends up
        // drawn at 10f.
        data.valueTextSize = 10f

        data.valueTextColor = Color.parseColor("#999999")
        //设置柱条宽度(0-1)
        data.barWidth = 0.3f
        chart.data = data
    }
    val xAxis = chart.xAxis
    // IndexAxisValueFormatter rounds an x value to an index into xLabels, so labels line up only
    // when each entry's x equals its position in the list.
    xAxis.valueFormatter = IndexAxisValueFormatter(xLabels)

    chart.invalidate()
}

/**
 * 设置折线图数据
 */
fun setData(list: List<Entry>, chart: LineChart, formatter: ValueFormatter) {

    // Same empty-list handling as the bar version: clear the values and detach the data only if
    // the chart already holds some.
    if (Lists.isEmpty(list)) {
        if (chart.lineData != null) {
            chart.lineData.clearValues()
            chart.data = null
            chart.notifyDataSetChanged()
            chart.requestLayout()
        }
        return
    }

    val values = ArrayList<Entry>()
    val xLabels = ArrayList<String>()

    // min starts at 0, so the axis floor never rises above zero. For y values 5, -3 and 8 it ends
    // at -3; if every value is positive it stays at 0.
    var min = 0f
    list.indices.forEach {
        min = Math.min(list[it].y, min)
        values.add(list[it])
        xLabels.add(list[it].data.toString())
    }

    // The floor is set on each call, so it follows the lowest negative value of the current list.
    chart.axisLeft.axisMinimum = min

    // The existing first line set gets the new values and formatter and keeps its colours and
    // sizes.
    if (chart.data != null && (chart.data as LineData).dataSetCount > 0) {
        val set1 = (chart.data as LineData).getDataSetByIndex(0) as LineDataSet
        set1.valueFormatter = formatter
        set1.values = values
        (chart.data as LineData).notifyDataChanged()
        chart.notifyDataSetChanged()
    } else {
        val set1 = LineDataSet(values, "")

        set1.valueFormatter = formatter
        set1.valueTextSize = 8f

        //不设置图标
        set1.setDrawIcons(false)
        //设置点击
        set1.isHighlightEnabled = false
        //设置折线颜色
        set1.color = ContextCompat.getColor(chart.context, com.biz.cddtfy.R.color.colorPrimary)
        //设置折线点显示
        set1.setDrawCircles(true)
        //设置点颜色
        set1.circleColor = set1.color
        //设置折线粗细
        set1.lineWidth = 1f
        //设置点大小
        set1.circleRadius = 3f
        //设置是否对折线填充颜色
        set1.setDrawFilled(true)
        //点内圆是否是孔
        set1.setDrawCircleHole(false)
        //点上面的值字体大小
        set1.valueTextSize = 10f
        //值的颜色
        set1.valueTextColor = Color.parseColor("#999999")

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the datasets

        // create a data object with the datasets
        val data = LineData(dataSets)
        //显示值
        data.setDrawValues(true)
        // As with the bars, this data-level size overrides the set's sizes, and the value colour
        // is copied from the set so the two agree.
        data.valueTextSize = 10f
        data.setValueTextColor(set1.valueTextColor)

        chart.data = data
    }

    val xAxis = chart.xAxis
    xAxis.valueFormatter = IndexAxisValueFormatter(xLabels)

    chart.invalidate()
}
