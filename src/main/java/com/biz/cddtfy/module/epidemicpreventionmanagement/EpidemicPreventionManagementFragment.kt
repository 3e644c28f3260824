/*
 * Shows epidemic-prevention statistics as a grouped bar chart plus three totals, filtered by three
 * cascading selectors: line, section and point. The selectors pick from one flat node tree that
 * CommonViewModel delivers into lineList, matched by level and parentId. Each new selection clears
 * the selectors below it and calls fYClockCount, which sends the chosen ids to ClockViewModel. Its
 * LiveData result is drawn by the observer in initObserve. The chart's axis formatter reads xMap,
 * which generateDataLineBar refills on every render, so labels always match the latest data.
 */
package com.biz.cddtfy.module.epidemicpreventionmanagement

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.FyClockCountEntity
import com.biz.cddtfy.holder.TextSelectViewHolder
import com.biz.cddtfy.module.clockin.ClockViewModel
import com.biz.cddtfy.module.common.CommonViewModel
import com.biz.cddtfy.utils.TextSelectUtils
import com.biz.cddtfy.utils.treeView.Node
import com.biz.util.SortListUtil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class EpidemicPreventionManagementFragment : BaseLiveDataFragment<ClockViewModel>(){
    /**
     * Created in onAttach, before any view exists, so initObserve and initData can use it from
     * onViewCreated onward.
     */
    private var commonViewModel: CommonViewModel? = null

    private var selectLineViewHolder: TextSelectViewHolder? = null//线路
    private var selectBidViewHolder: TextSelectViewHolder? = null//标段
    private var selectPointViewHolder: TextSelectViewHolder? = null//工点
    /**
     * Flat list of every node at all levels, set only by the observer in initObserve. While it is
     * null, the section and point selectors do nothing and the line selector reloads it instead.
     */
    private var lineList: List<Node>? = null

    /**
     * Maps each bar group's x position (1f, 2f, …) to the key of that entry in todayReportDetail;
     * the x-axis formatter in initBarChartConfig looks labels up here.
     */
    val xMap: MutableMap<Float, String> = mutableMapOf<Float, String>()
    /**
     * Same mapping for todayReportExeDetail; it is filled but the axis formatter reads only xMap.
     */
    val xMap2: MutableMap<Float, String> = mutableMapOf<Float, String>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(ClockViewModel::class.java)
        commonViewModel = registerViewModelWithError(
            CommonViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_epidemic_prevention_management_layout, container,false)
    }

    /**
     * 初始化控件
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("防疫管理")
        // initView must run first because it creates the selector holders and configures the chart
        // that the observers and the first query use.
        initView()
        initObserve()
        initData()
    }
    private fun initView() {
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(requireView().findViewById<LinearLayout>(R.id.llFilterContainer),"所在线路",false, object : TextSelectViewHolder.OnSelectClickListener {
            override fun onClick(view: View?) {
                // Until the node list arrives, a tap triggers a reload; the user has to tap again
                // once the observer has stored it.
                if (lineList != null) {
                    val list: MutableList<Node> = mutableListOf()
                    lineList!!.forEach {
                        // Only level-1 nodes are lines; deeper levels are offered by the section
                        // and point selectors.
                        if (it.level == 1) {
                            list.add(it)
                        }
                    }
                    TextSelectUtils.showBottomChooseNode(context,list,selectLineViewHolder,object : TextSelectUtils.INodeSelectListener{
                        override fun onSelect(any: Any?) {
                            // Choosing a line empties the section and point before the count is
                            // re-queried with the new filters.
                            selectBidViewHolder?.setContent("")
                            // Nulling the tag matters because fYClockCount reads the section id
                            // from the tag, not from the shown text.
                            selectBidViewHolder?.tvContent?.tag = null
                            // The point is cleared by text only, since fYClockCount resolves the
                            // point id from the displayed text.
                            selectPointViewHolder?.setContent("")
                            fYClockCount()
                        }

                    })
                } else {
                    commonViewModel?.getSetLineSectionLinesByLevel()
                }
            }
        })
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(requireView().findViewById<LinearLayout>(R.id.llFilterContainer),"所在标段",false, object : TextSelectViewHolder.OnSelectClickListener {
            override fun onClick(view: View?) {
                if(lineList!=null){
                    // With no line chosen there is no parent to filter by, so the click is
                    // silently ignored.
                    val idLong = TextSelectUtils.getNodeByTag(selectLineViewHolder).idLong?:return
                    val list: MutableList<Node> = mutableListOf()
                    lineList!!.forEach {
                        if (it?.level == 2) {
                            val longIdLong = it.parentId
                            // parentId is compared as a string, so the numeric id is turned into
                            // text first; e.g. line id 12 matches sections whose parentId is "12".
                            if ("" + idLong.toString() == longIdLong) {
                                list.add(it)
                            }
                        }
                    }
                    TextSelectUtils.showBottomChooseNode(context,list,
                        selectBidViewHolder,object : TextSelectUtils.INodeSelectListener{
                        override fun onSelect(any: Any?) {
                            // A new section makes the old point invalid, so it is emptied before
                            // re-querying.
                            selectPointViewHolder?.setContent("")
                            fYClockCount()
                        }

                    })
                }
            }
        })
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(requireView().findViewById<LinearLayout>(R.id.llFilterContainer),"所在工点",false, object : TextSelectViewHolder.OnSelectClickListener {
            override fun onClick(view: View?) {
                if(lineList!=null){
                    // Points need a chosen section; without its id the click does nothing.
                    val idLong = TextSelectUtils.getNodeByTag(selectBidViewHolder).idLong?:return
                    val list: MutableList<Node> = mutableListOf()
                    lineList!!.forEach {
                        // Level-3 nodes are points, kept only when their parentId equals the
                        // chosen section id as text.
                        if (it?.level == 3) {
                            val longIdLong = it.parentId
                            if ("" + idLong.toString() == longIdLong) {
                                list.add(it)
                            }
                        }
                    }
                    TextSelectUtils.showBottomChooseNode(context,list,
                        selectPointViewHolder,object : TextSelectUtils.INodeSelectListener{
                        override fun onSelect(any: Any?) {
                            fYClockCount()
                        }

                    })
                }
            }
        })
        // Done once here so the formatter and axis limits are in place before the first result is
        // drawn.
        initBarChartConfig()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        showProgressView()
        // The node tree and the unfiltered statistics are requested together; each observer
        // dismisses the progress view when its result arrives.
        commonViewModel!!.getSetLineSectionLinesByLevel()
        fYClockCount()
    }
    /**
     * 查询统计
     */
    fun fYClockCount() {
        // Only ids that resolve to non-null are added, so with no selection the map is empty and
        // the query covers everything.
        var paramsMap = mutableMapOf<String, Any?>()
        val lineId = TextSelectUtils.getNodeByTag(selectLineViewHolder).idLong
        val sectionId = TextSelectUtils.getNodeByTag(selectBidViewHolder).getIdLong()
        // Unlike line and section, the point is looked up by matching its displayed text against
        // lineList.
        val pointId = TextSelectUtils.getNodeByText(selectPointViewHolder!!.content, lineList).idLong
        if (lineId != null) {
            paramsMap["lineId"] = lineId
        }
        if (sectionId != null) {
            paramsMap["bidSectionId"] = sectionId
        }
        if (pointId != null) {
            paramsMap["pointId"] = pointId
        }
        showProgressView()
        // The result comes back through mFyClockCountLiveData, whose observer dismisses the
        // progress view shown above.
        mViewModel!!.fYClockCount(paramsMap)
    }
    /**
     * 初始化监听器
     */
    private fun initObserve() {
        commonViewModel?.setLineSectionLinesEntity?.observe(
            viewLifecycleOwner,
            Observer<List<Node>> {
                dismissProgressView()
                // Replacing the list here is what enables the selector click handlers.
                lineList = it
            })
        mViewModel!!.mFyClockCountLiveData.observe(viewLifecycleOwner, Observer<FyClockCountEntity>{
            dismissProgressView()
            // A null result only hides the progress view and leaves the chart and counts as they
            // were.
            if (it != null) {
                //刷新图表
                requireView().findViewById<BarChart>(R.id.chart).setData(generateDataLineBar(it))
                requireView().findViewById<BarChart>(R.id.chart).animateXY(2000, 500)
                // Labels stay on integer x values, which is where xMap keys and the group centres
                // fall.
                requireView().findViewById<BarChart>(R.id.chart).xAxis.setCenterAxisLabels(false)
                // With two data sets of bar width 0.4 and bar space 0, each group is 2 × 0.4 + 0.2
                // = 1.0 wide. Starting at 0.5, group i spans 0.5 + i to 1.5 + i, so its centre is
                // 1 + i. That puts the first group at x = 1 and the second at x = 2, matching the
                // xMap keys.
                requireView().findViewById<BarChart>(R.id.chart).groupBars(0.5f, 0.2f, 0f)
                // Missing totals are shown as 0 rather than left blank.
                requireView().findViewById<TextView>(R.id.tvTodaySusCount).text = (it.todaySusCount ?: 0).toString()
                requireView().findViewById<TextView>(R.id.tvAllCount).text = (it.allCount ?: 0).toString()
                requireView().findViewById<TextView>(R.id.tvTodayReportCount).text = (it.todayReportCount ?: 0).toString()
            }
        })

    }
    /**
     * 生成数据（曲线图）
     */
    private fun generateDataLine(item: FyClockCountEntity?): LineData {
        var entryList: MutableList<Entry> = mutableListOf()
        var todayReportDetail = item?.todayReportDetail?.toList()
        var todayReportExeDetail = item?.todayReportExeDetail?.toList()
        SortListUtil<Pair<String, Int>>().Sort(//健康状况良好
            todayReportDetail,
            "getFirst",
            "asc"
        )
        SortListUtil<Pair<String, Int>>().Sort(//健康状况较差
            todayReportExeDetail,
            "getFirst",
            "asc"
        )

        xMap.clear()
        var index:Float = 1f

        item?.todayReportDetail?.forEach {
            entryList.add(Entry(index,it.value.toFloat()))
            xMap[index] = it.key
            index++
        }

        val lineDataSet = LineDataSet(entryList, "健康状况良好").apply {
            setLineWidth(2.5f)
            setCircleRadius(4.5f)
            setHighLightColor(Color.rgb(82, 195, 175))
            setColor(Color.rgb(82, 195, 175))
            setCircleColor(Color.rgb(82, 195, 175))
            setDrawValues(false)
        }

        var diffList: MutableList<Entry> = mutableListOf()
        xMap2.clear()
        var diffIndex:Float = 1f
        item?.todayReportExeDetail?.forEach {
            diffList.add(Entry(diffIndex,it.value.toFloat()))
            xMap2[diffIndex] = it.key
            diffIndex++
        }

        val diffLineDataSet = LineDataSet(diffList, "健康状况较差").apply {
            setLineWidth(2.5f)
            setCircleRadius(4.5f)
            setHighLightColor(Color.rgb(249, 164, 118))
            setColor(Color.rgb(249, 164, 118))
            setCircleColor(Color.rgb(249, 164, 118))
            setDrawValues(false)
        }

        var dataSets = ArrayList<ILineDataSet>()//曲线集合
        dataSets.add(lineDataSet)
        dataSets.add(diffLineDataSet)
        return LineData(dataSets)
    }
    /**
     * 生成数据（柱状图）
     */
    private fun generateDataLineBar(item: FyClockCountEntity?): BarData {

        var entryList: MutableList<BarEntry> = mutableListOf()//健康状况良好
        var entryDiffList: MutableList<BarEntry> = mutableListOf()//健康状况较差

        var todayReportDetail = item?.todayReportDetail?.toList()
        var todayReportExeDetail = item?.todayReportExeDetail?.toList()
        xMap.clear()
        // Starting at 1 rather than 0 keeps each entry's x equal to the group centre produced by
        // groupBars(0.5f, 0.2f, 0f), so xMap labels line up with bars.
        var index:Float = 1f
        item?.todayReportDetail?.forEach {
            entryList.add(BarEntry(index,it.value.toFloat()))
            // Keys are stored in the detail map's own iteration order; the first entry becomes x =
            // 1.
            xMap[index] = it.key
            index++
        }

        // Green set from todayReportDetail; it is drawn first, i.e. the left bar of each group.
        var barDataSet = BarDataSet(entryList, "健康状况良好").apply {
            setHighLightColor(Color.rgb(82, 195, 175))
            setColor(Color.rgb(82, 195, 175))
            setDrawValues(false)//不显示数字
        }

        xMap2.clear()
        var indexDiff:Float = 1f
        item?.todayReportExeDetail?.forEach {
            entryDiffList.add(BarEntry(indexDiff,it.value.toFloat()))
            xMap2[indexDiff] = it.key
            indexDiff++
        }

        // Orange set from todayReportExeDetail, placed to the right within each group.
        var barDiffDataSet = BarDataSet(entryDiffList, "健康状况较差").apply {
            setHighLightColor(Color.rgb(249, 164, 118))
            setColor(Color.rgb(249, 164, 118))
            setDrawValues(false)//不显示数字
        }

        val dateSets = ArrayList<IBarDataSet>()//柱状集合
        dateSets.add(barDataSet)
        dateSets.add(barDiffDataSet)
        var data = BarData(dateSets as List<IBarDataSet>?)
        // This width is part of the group-width arithmetic in the observer; changing it without
        // adjusting groupBars shifts bars away from their labels.
        data.setBarWidth(0.4f)

        return data
    }
    /**
     * 初始化图表
     */
    private fun initBarChartConfig() {
        requireView().findViewById<BarChart>(R.id.chart).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.chart).setDrawGridBackground(false)

        val xAxis = requireView().findViewById<BarChart>(R.id.chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Only exact keys resolve, so axis values between group centres, or beyond the
                // data, get an empty label.
                return (xMap[value]?:"").toString()
            }
        })

        val legend = requireView().findViewById<BarChart>(R.id.chart).legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)

        val rightAxis = requireView().findViewById<BarChart>(R.id.chart).axisRight
        rightAxis.isEnabled = false

        val leftAxis = requireView().findViewById<BarChart>(R.id.chart).axisLeft
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.granularity = 1f
        // Counts cannot be negative or fractional, so the axis starts at zero and steps by at
        // least 1.
        leftAxis.axisMinimum = 0f
    }

    companion object {
        fun newInstance(): EpidemicPreventionManagementFragment {

            // The Bundle is empty; the fragment reads no arguments and takes its filters from the
            // selectors.
            val args = Bundle()

            val fragment = EpidemicPreventionManagementFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
