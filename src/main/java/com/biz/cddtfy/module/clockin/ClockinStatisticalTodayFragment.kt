/*
 * Shows today's clock-in counts as a bar chart, filtered by four selectors: company type, line,
 * bid section and work point. On view creation it registers two observers, builds the selectors
 * and chart, then requests the line/section/point tree. When the tree arrives it is kept in
 * lineList and a count request is sent with the current filters. Each count result is a
 * label-to-count map, sorted by key and drawn as bars at x = 1, 2, 3…, with xMap giving the x-axis
 * its labels. Each lower selector's choices depend on the node tagged on the selector above it.
 */
package com.biz.cddtfy.module.clockin

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.biz.base.fragment.BaseLazyFragment
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.UserInfoEntity
import com.biz.cddtfy.holder.TextSelectViewHolder
import com.biz.cddtfy.module.common.CommonViewModel
import com.biz.cddtfy.utils.TextSelectUtils
import com.biz.cddtfy.utils.treeView.Node
import com.biz.util.SortListUtil
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

import kotlinx.android.synthetic.main.fragment_clockin_statistics_layout.*

class ClockinStatisticalTodayFragment : BaseLazyFragment<ClockViewModel>() {
    companion object {
        /**
         * Attaches an empty Bundle as arguments, so the fragment takes no parameters.
         */
        fun newInstance(): ClockinStatisticalTodayFragment {
            val args = Bundle()
            val fragment = ClockinStatisticalTodayFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // All four holders stay null until initView runs; todayClockCount and the click handlers read
    // them with !!, so they must not run before the view is created.
    var selectCompanyTypeViewHolder: TextSelectViewHolder? = null
    var selectLineViewHolder: TextSelectViewHolder? = null
    var selectBidViewHolder: TextSelectViewHolder? = null
    var selectPointViewHolder: TextSelectViewHolder? = null

    // A flat node list in which level 1 is a line, level 2 a bid section whose parentId is its
    // line's id as a string, and level 3 a work point under a bid section. It stays null until the
    // first tree response.
    var lineList: List<Node>? = null
    var commonViewModel: CommonViewModel? = null
    // Keys must be the exact floats given to each BarEntry, because the axis formatter looks
    // labels up by equality.
    val xMap = mutableMapOf<Float, String>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The ClockViewModel must exist before onViewCreated, because initObserve reads mViewModel
        // there.
        initViewModel(ClockViewModel::class.java, javaClass.canonicalName.toString(), true)
        commonViewModel = registerViewModelWithError(CommonViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clockin_statistics_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initObserve and initView run before initData, so the observers and holders exist by the
        // time the tree request returns.
        initObserve()
        initView()
        initData()
    }

    override fun lazyLoad() {
    }

    private fun initObserve() {
        // Each tree delivery replaces lineList and sends a fresh count request with the current
        // filters.
        commonViewModel!!.getSetLineSectionLinesEntity().observe(this, Observer {
            dismissProgressView()
            lineList = it
            todayClockCount()
        })
        mViewModel.todayClockCountLiveData.observe(this, Observer {
            dismissProgressView()
            // A null result gives a null list, which leaves dataList empty and the chart with no
            // bars.
            val list = it?.entries?.toList()

            // Entries are ordered ascending by key before positions are given, so bar order
            // follows the keys and not the map's iteration order.
            SortListUtil<Map.Entry<String?, Int?>>().Sort(
                list,
                "getKey",
                "asc"
            )
            // bars are placed at x = 1, 2, 3...; xMap keeps the label of each bar position
            val dataList = mutableListOf<BarEntry>()
            xMap.clear()
            var x = 1F
            // For example, sorted entries A=3 and B=5 become BarEntry(1, 3) labelled A and
            // BarEntry(2, 5) labelled B.
            list?.forEach {
                dataList.add(BarEntry(x, it.value.toFloat()))
                xMap.put(x, it.key)
                x += 1F
            }
            // If a dataset already exists, its values are swapped in place and both the data and
            // the chart are notified so the axis bounds are recomputed. Otherwise a first dataset
            // is built once.
            if (mBarChart.data != null &&
                mBarChart.data.dataSetCount > 0
            ) {
                val set1 = mBarChart.data.getDataSetByIndex(0) as BarDataSet?
                if (set1 != null) {
                    set1.values = dataList
                }
                mBarChart.data.notifyDataChanged()
                mBarChart.notifyDataSetChanged()
            } else {
                val set1 = BarDataSet(dataList, "")
                set1.setColors(Color.BLUE)
                set1.setDrawValues(false)

                val dataSets = java.util.ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                mBarChart.setData(data)
                // Pads half a bar width at each end so the first and last bars are not cut off.
                mBarChart.setFitBars(true)
            }
            // A redraw is needed after either branch.
            mBarChart.invalidate()
        })
    }

    private fun initData() {
        showProgressView()
        // The progress view shown here is dismissed by the tree observer when the response
        // arrives.
        commonViewModel!!.getSetLineSectionLinesByLevel()
    }

    private fun initView() {

        selectCompanyTypeViewHolder = TextSelectViewHolder.createViewHolder2(
            mLlContent, "所在单位", false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    val paramList = UserInfoEntity.getCompanyTypeListWithAll()
                    TextSelectUtils.showBottomChooseStr(
                        context,
                        paramList,
                        selectCompanyTypeViewHolder,
                        object : TextSelectUtils.ISelectListener {
                            override fun onSelect(key: String?) {
                                // Any company-type choice re-runs the count with all the current
                                // filters.
                                todayClockCount()
                            }
                        })
                }
            })

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(
            mLlContent, "所在线路", false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    // While the tree has not arrived, a tap re-requests it instead of opening the
                    // list; the observer then runs a count.
                    if (lineList != null) {
                        val list: MutableList<Node> = mutableListOf()
                        lineList?.forEach {
                            if (it.level == 1) {
                                list.add(it)
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            context,
                            list,
                            selectLineViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(any: Any?) {
                                    // The bid section and point are cleared because bid choices are
                                    // filtered by the chosen line's id as their parent.
                                    selectBidViewHolder!!.content = ""
                                    // Clearing the tag stops getNodeByTag from returning the old
                                    // bid node for the point selector and for todayClockCount.
                                    selectBidViewHolder!!.tvContent.tag = null
                                    selectPointViewHolder!!.content = ""
                                    todayClockCount()
                                }
                            })
                    } else {
                        commonViewModel!!.getSetLineSectionLinesByLevel()
                    }
                }
            })

        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(
            mLlContent, "所在标段", false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    if (lineList != null) {
                        // Bid choices are the level-2 children of the node tagged on the line
                        // selector. parentId is compared with that node's idLong converted to a
                        // string.
                        val node = TextSelectUtils.getNodeByTag(selectLineViewHolder)
                        val lineId = node!!.idLong
                        val list: MutableList<Node> = mutableListOf()
                        lineList?.forEach {
                            if (it.level == 2 && it.parentId == lineId!!.toString()) {
                                list.add(it)
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            context,
                            list,
                            selectBidViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(any: Any?) {
                                    // Only the point is cleared, because a new bid section changes
                                    // the point choices but not the line.
                                    selectPointViewHolder!!.content = ""
                                    todayClockCount()
                                }
                            })
                    }
                }
            })

        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(
            mLlContent, "所在工点", false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    if (lineList != null) {
                        // Point choices are the level-3 children of the node tagged on the bid
                        // selector, matched the same way as bids.
                        val node = TextSelectUtils.getNodeByTag(selectBidViewHolder)
                        val lineId = node!!.idLong
                        val list: MutableList<Node> = mutableListOf()
                        lineList?.forEach {
                            if (it.level == 3 && it.parentId == lineId!!.toString()) {
                                list.add(it)
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            context,
                            list,
                            selectPointViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(any: Any?) {
                                    todayClockCount()
                                }
                            })
                    }
                }
            })

        // Value labels are drawn only when at most 8 entries are visible, though the dataset also
        // turns value drawing off.
        mBarChart.setMaxVisibleValueCount(8)
        mBarChart.getDescription().setEnabled(false)
        mBarChart.setPinchZoom(false)
        mBarChart.setDrawBarShadow(false)
        mBarChart.setDrawGridBackground(false)

        val xAxis = mBarChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.setTextSize(10f)
        xAxis.setLabelCount(8, false)
        // Starting the axis at 0 leaves room to the left of the first bar at x = 1.
        xAxis.setAxisMinimum(0F)
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Tick positions with no bar, such as 0 or fractional steps, get an empty label.
                return xMap.get(value) ?: ""
            }
        })

        val left: YAxis = mBarChart.getAxisLeft()
        // The formatter shows one decimal place, while a granularity of 1 keeps the ticks at whole
        // counts.
        left.setValueFormatter(DefaultValueFormatter(1))
        left.setDrawGridLines(true)
        left.setDrawAxisLine(true)
        left.enableGridDashedLine(10f, 10f, 0f)
        left.setLabelCount(6, false)
        left.setSpaceTop(10f)
        left.setGranularity(1f)
        left.setAxisMinimum(0f)
        mBarChart.getAxisRight().setEnabled(false)
    }

    // Builds the filter map from the selectors and shows progress; the result comes back through
    // todayClockCountLiveData. The company, line and bid nodes are read from holder tags, but the
    // point node is found by matching the point selector's text against lineList.
    fun todayClockCount(){
        val map = mutableMapOf<String, Any>()
        val companyNode = TextSelectUtils.getNodeByTag(selectCompanyTypeViewHolder)
        val orgId = companyNode.idLong
        val lineNode = TextSelectUtils.getNodeByTag(selectLineViewHolder)
        val lineId = lineNode!!.idLong
        val bidNode = TextSelectUtils.getNodeByTag(selectBidViewHolder)
        val bidId = bidNode!!.idLong
        val pointNode = TextSelectUtils.getNodeByText(selectPointViewHolder!!.content, lineList)
        val pointId = pointNode!!.idLong

        // Each key is added only when its id is non-null, so an unchosen filter is left out of the
        // request rather than sent as null.
        if(orgId!=null){
            map.put("company", orgId)
        }
        if(bidId!=null){
            map.put("lineId", bidId)
        }
        if(lineId!=null){
            map.put("bidSectionId", lineId)
        }
        if(pointId!=null){
            map.put("pointId", pointId)
        }

        showProgressView()
        // Every selector change and every tree delivery ends here, so these requests can overlap;
        // the chart shows whichever result is delivered last.
        mViewModel.todayClockCount(map)
    }
}
