/*
 * Shows yearly clock-in counts as a bar chart, filtered by four selectors: company type, line, bid
 * and point. onAttach sets up ClockViewModel and CommonViewModel. onViewCreated registers the
 * observers, builds the selectors and the chart, and then requests the line tree. Each delivery of
 * the tree, and each selection, calls yearClockCount. That method collects the chosen ids into a
 * map and asks ClockViewModel for counts. The counts come back through yearClockCountLiveData as
 * key/count pairs, which become bars at x positions 0, 1, 2 and so on, with their keys kept in
 * xMap as x-axis labels.
 */
package com.biz.cddtfy.module.clockin

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.biz.base.fragment.BaseLazyFragment
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.UserInfoEntity
import com.biz.cddtfy.holder.TextSelectViewHolder
import com.biz.cddtfy.module.common.CommonViewModel
import com.biz.cddtfy.utils.TextSelectUtils
import com.biz.cddtfy.utils.treeView.Node
import com.biz.util.SortListUtil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class ClockinStatisticalYearFragment : BaseLazyFragment<ClockViewModel>() {

    companion object {
        /**
         * Arguments are attached as an empty Bundle; the fragment reads nothing from them.
         */
        fun newInstance(): ClockinStatisticalYearFragment {
            val args = Bundle()
            val fragment = ClockinStatisticalYearFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onAttach; later code dereferences it with !!, so it must not be used before
     * attach.
     */
    var commonViewModel: CommonViewModel? = null
    /**
     * The four holders are created in initView; yearClockCount reads the current selection from
     * their tag or displayed text.
     */
    var selectCompanyTypeViewHolder: TextSelectViewHolder? = null
    var selectLineViewHolder: TextSelectViewHolder? = null
    var selectBidViewHolder: TextSelectViewHolder? = null
    var selectPointViewHolder: TextSelectViewHolder? = null
    /**
     * Flat node list from CommonViewModel, filtered below by level: 1 for lines, 2 for bids, 3 for
     * points, with children linked through parentId. It stays null until the first tree arrives.
     */
    var lineList: List<Node>? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(ClockViewModel::class.java, this.javaClass.canonicalName.toString(), true)
        commonViewModel = registerViewModelWithError(CommonViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_clockin_statistics_layout, container, false)
    }

    /**
     * Nothing is loaded lazily; loading starts from onViewCreated instead.
     */
    override fun lazyLoad() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before initData issues the first request. The views are built
        // before any response can call yearClockCount, which needs the holders.
        initObserve()
        initView()
        initData()
    }

    /**
     * Company, line and bid are read from the node stored in each holder's tag, while the point is
     * found by matching its displayed text against lineList. Only ids that are non-null go into
     * the request map, so an empty selector adds no filter.
     */
    fun yearClockCount() {
        val map = mutableMapOf<String, Any>()

        val company = TextSelectUtils.getNodeByTag(selectCompanyTypeViewHolder)
        val companyId = company.getIdLong()

        val line = TextSelectUtils.getNodeByTag(selectLineViewHolder)
        val lineId = line.getIdLong()

        val bid = TextSelectUtils.getNodeByTag(selectBidViewHolder)
        val bidId = bid.getIdLong()

        // The point holder is asserted non-null, so this needs initView to have run first.
        val point = TextSelectUtils.getNodeByText(selectPointViewHolder!!.getContent(), lineList)
        val pointId = point.getIdLong()

        companyId?.let {
            map["company"] = companyId
        }

        bidId?.let {
            map["lineId"] = bidId
        }

        lineId?.let {
            map["bidSectionId"] = lineId
        }

        pointId?.let {
            map["pointId"] = pointId
        }

        // The progress view shown here is dismissed by the yearClockCountLiveData observer.
        showProgressView()
        mViewModel.yearClockCount(map)
    }

    private fun initView() {
        val lineLayout: ViewGroup = findViewById(R.id.mLineLayout) as LinearLayout

        selectCompanyTypeViewHolder = TextSelectViewHolder.createViewHolder2(lineLayout, "所在单位", false,
                object : TextSelectViewHolder.OnSelectClickListener {
                    override fun onClick(view: View?) {
                        val list = UserInfoEntity.getCompanyTypeListWithAll()
                        // Any option picked from the company list reruns the count immediately.
                        TextSelectUtils.showBottomChooseStr(context,
                                list, selectCompanyTypeViewHolder,
                                object : TextSelectUtils.ISelectListener {
                                    override fun onSelect(text: String?) {
                                        yearClockCount()
                                    }
                                })
                    }
                })

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(lineLayout, "所在线路", false,
                object : TextSelectViewHolder.OnSelectClickListener {
                    override fun onClick(view: View?) {
                        // If the tree has not arrived yet, a click requests it again and shows no
                        // list, so the user must click again once it arrives.
                        if (lineList != null) {
                            val list = mutableListOf<Node>()
                            // Only level-1 nodes are offered as lines.
                            for (node in lineList as MutableList) {
                                if (node.level == 1) {
                                    list.add(node)
                                }
                            }
                            TextSelectUtils.showBottomChooseNode(context, list, selectLineViewHolder,
                                    object : TextSelectUtils.INodeSelectListener {
                                        override fun onSelect(item: Any?) {
                                            // The bid and point are emptied so that ones belonging
                                            // to the previously chosen line are not sent with the
                                            // new line.
                                            selectBidViewHolder!!.setContent("")
                                            // The bid tag is cleared as well as its text, because
                                            // yearClockCount reads the bid id from the tag. The
                                            // point is read by text, so clearing its text is
                                            // enough.
                                            selectBidViewHolder!!.tvContent.tag = null
                                            selectPointViewHolder!!.setContent("")
                                            yearClockCount()
                                        }
                                    })
                        } else {
                            commonViewModel!!.getSetLineSectionLinesByLevel()
                        }
                    }
                })

        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(lineLayout, "所在标段", false,
                object : TextSelectViewHolder.OnSelectClickListener {
                    override fun onClick(view: View?) {
                        // A line must already be chosen here, since its id is asserted non-null
                        // when filtering.
                        if (lineList != null) {
                            val lineNode = TextSelectUtils.getNodeByTag(selectLineViewHolder)
                            val fatherId = lineNode.getIdLong()
                            val list = mutableListOf<Node>()
                            for (node in lineList as MutableList) {
                                // parentId is a string, so the Long id is compared through a
                                // template: for example, line id 12 matches parentId "12".
                                if (node.level == 2 && node.parentId == "${fatherId!!}")
                                    list.add(node)
                            }
                            TextSelectUtils.showBottomChooseNode(context, list, selectBidViewHolder,
                                    object : TextSelectUtils.INodeSelectListener {
                                        override fun onSelect(item: Any?) {
                                            // The chosen point belonged to the old bid, so it is
                                            // emptied before recounting.
                                            selectPointViewHolder!!.setContent("")
                                            yearClockCount()
                                        }
                                    })
                        }
                    }
                })

        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(lineLayout, "所在工点", false,
                object : TextSelectViewHolder.OnSelectClickListener {
                    override fun onClick(view: View?) {
                        if (lineList != null) {
                            // The bid must be chosen first; points are level-3 children whose
                            // parentId equals the bid id as a string.
                            val bidNode = TextSelectUtils.getNodeByTag(selectBidViewHolder)
                            val fatherId = bidNode.getIdLong()
                            val list = mutableListOf<Node>()
                            for (node in lineList!!) {
                                if (node.level == 3 && node.parentId == "${fatherId!!}")
                                    list.add(node)
                            }
                            TextSelectUtils.showBottomChooseNode(context, list, selectPointViewHolder,
                                    object : TextSelectUtils.INodeSelectListener {
                                        override fun onSelect(item: Any?) {
                                            yearClockCount()
                                        }
                                    })
                        }
                    }
                })

        // At most 12 values are drawn on the chart, and the description label is hidden.
        requireView().findViewById<BarChart>(R.id.mBarChart).setMaxVisibleValueCount(12)
        requireView().findViewById<BarChart>(R.id.mBarChart).getDescription().setEnabled(false)
        requireView().findViewById<BarChart>(R.id.mBarChart).setPinchZoom(false)

        requireView().findViewById<BarChart>(R.id.mBarChart).setDrawBarShadow(false)
        requireView().findViewById<BarChart>(R.id.mBarChart).setDrawGridBackground(false)

        requireView().findViewById<BarChart>(R.id.mBarChart).setPinchZoom(false)

        val xl = requireView().findViewById<BarChart>(R.id.mBarChart).getXAxis()
        xl.position = XAxis.XAxisPosition.BOTTOM
        xl.setLabelCount(12)
        xl.textSize = 10f
        xl.setDrawGridLines(false)
        // Labels come from xMap, which is filled with the bars; any x position with no entry gets
        // an empty label.
        xl.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return xMap[value] ?: ""
            }
        }

        val leftAxis = requireView().findViewById<BarChart>(R.id.mBarChart).getAxisLeft()
        // Labels show one decimal digit. Granularity 1 and a minimum of 0 keep the axis in whole
        // steps from zero, with 10% headroom above the highest bar.
        leftAxis.valueFormatter = DefaultValueFormatter(1)
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(true)
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setLabelCount(6, false)
        leftAxis.spaceTop = 10f
        leftAxis.granularity = 1f
        leftAxis.axisMinimum = 0f

        // Only the left axis is shown.
        requireView().findViewById<BarChart>(R.id.mBarChart).getAxisRight().setEnabled(false)
    }

    // Labels for the bars, keyed by their x position
    val xMap = mutableMapOf<Float, String>()

    private fun initData() {
        // This progress view is dismissed by the line-tree observer.
        showProgressView()
        commonViewModel!!.getSetLineSectionLinesByLevel()
    }

    private fun initObserve() {
        // Each new tree triggers a recount and is then stored for the selectors.
        commonViewModel!!.getSetLineSectionLinesEntity().observe(this, object : Observer<List<Node>> {
            override fun onChanged(t: List<Node>?) {
                dismissProgressView()
                yearClockCount()
                lineList = t
            }
        })

        // Each result map of key to count replaces the chart contents.
        mViewModel.yearClockCountLiveData.observe(this, object : Observer<Map<String, Int>?> {
            override fun onChanged(list: Map<String, Int>?) {
                dismissProgressView()

                // A null result leaves entryList null. forEach then does nothing and the chart is
                // given an empty list of values.
                val entryList = list?.entries?.toList()

                // The entries are passed to SortListUtil to be ordered by getKey, ascending,
                // before they get positions.
                SortListUtil<Map.Entry<String, Int>>()
                        .Sort(entryList, "getKey", "asc")

                val values = mutableListOf<BarEntry>()

                // After sorting, {"02"=5, "01"=3} becomes the bars (0, 3) labelled "01" and (1, 5)
                // labelled "02".
                var i = 0f

                // Cleared so that labels from an earlier, longer result do not remain at positions
                // that no longer have bars.
                xMap.clear()

                entryList?.forEach {
                    values.add(BarEntry(i, it.value.toFloat()))
                    xMap[i] = it.key
                    i += 1
                }

                // If the chart already holds a dataset, its values are swapped in place, and both
                // the data and the chart are notified so they recompute.
                if (requireView().findViewById<BarChart>(R.id.mBarChart).getData() != null &&
                        requireView().findViewById<BarChart>(R.id.mBarChart).getData().getDataSetCount() > 0) {
                    val set1 = requireView().findViewById<BarChart>(R.id.mBarChart).getData().
                            getDataSetByIndex(0) as BarDataSet?
                    set1?.setValues(values)
                    requireView().findViewById<BarChart>(R.id.mBarChart).getData().notifyDataChanged()
                    requireView().findViewById<BarChart>(R.id.mBarChart).notifyDataSetChanged()
                } else {
                    // First load only: a single unlabelled blue dataset is created, with value
                    // text above the bars turned off.
                    val set1 = BarDataSet(values, "")
                    set1.setColors(
                            Color.BLUE)
                    set1.setDrawValues(false)

                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(set1)

                    val data = BarData(dataSets)
                    requireView().findViewById<BarChart>(R.id.mBarChart).setData(data)
                    // setFitBars widens the x range so the first and last bars are not cut in
                    // half.
                    requireView().findViewById<BarChart>(R.id.mBarChart).setFitBars(true)
                }
                // Redraws the chart in both branches.
                requireView().findViewById<BarChart>(R.id.mBarChart).invalidate()
            }
        })
    }
}
