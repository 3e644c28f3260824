/*
 * Shows a searchable, paged list of records with three summary counts, fed by a view model's
 * LiveData. Each request goes through findPageData, which shows a progress view and asks the view
 * model for the current page and search text. The one observer in bindData hides the progress,
 * ends the refresh and load-more animations, and replaces or appends the list depending on page.
 * Search and pull-to-refresh reset the shared page counter to 1, and only load-more increments it.
 * Tapping a row opens a details screen for its id, and an optional bottom menu switches to the
 * report list screen.
 */
package com.biz.cddtfy.module.betray

import android.arch.lifecycle.Observer
import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.base.fragment.IntentBuilder
import com.biz.cddtfy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class BetrayCountListFragment : BaseLiveDataFragment<BetrayViewModel>() {

    private lateinit var listAdapter: BaseQuickAdapter<BetrayCountItem, BaseViewHolder>
    /**
     * The 1-based page number of the last request. The observer checks it to decide whether a
     * response replaces the list or is appended to it.
     */
    var page = 1

    /**
     * Read from the launching intent in initView and passed on to the report list screen when the
     * menu switches to it.
     */
    var isBetrayCountAndReport: Boolean = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Creates mViewModel here, before onViewCreated, because bindData and findPageData both
        // use it.
        initViewModel(BetrayViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_betray_count_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: listAdapter must exist before the observer can deliver data into it,
        // and the first request is sent only after the observer is registered.
        initView()
        initAdapter()
        bindData()
        findPageData()
    }

    private fun initView() {

        var title = activity!!.intent?.getStringExtra("KEY_TITLE")
        // A missing or empty title extra falls back to a fixed default title.
        if (TextUtils.isEmpty(title)) {
            title = "失信情况统计"
        }
        setTitle(title)

        requireView().findViewById<AppCompatImageView>(R.id.btn_search).setOnClickListener {
            // Resets to page 1 so that the response replaces the current list instead of being
            // appended to it.
            page = 1
            findPageData()
        }

        //是否显示失信统计与失信上报的底部菜单
        isBetrayCountAndReport = activity!!.intent.getBooleanExtra("KEY_BOOLEAN", false)
        if (isBetrayCountAndReport) {
            val viewHolder = BetrayMenuViewHolder.createViewHolder(requireView().findViewById<LinearLayout>(R.id.ll_bottom_content),
                object : OnIndexChangeListener {

                    // The index value is ignored, so any change opens the report list and closes
                    // this screen.
                    override fun onIndexChange(index: Int) {
                        IntentBuilder.Builder()
                            .putExtra("KEY_BOOLEAN", isBetrayCountAndReport)
                            .startParentActivity(
                                this@BetrayCountListFragment.activity,
                                BetrayReportListFragment::class.java, true
                            )
                        finish()
                    }

                })
            // Sets the highlighted entry of the menu from this screen.
            viewHolder.setChooseIndex(2)
        }
    }

    private fun initAdapter() {
        listAdapter =
                object : BaseQuickAdapter<BetrayCountItem, BaseViewHolder>(R.layout.item_betray_count) {


                    override fun convert(helper: BaseViewHolder?, item: BetrayCountItem?) {
                        // Shows the person name when it is non-empty and otherwise the company
                        // name.
                        helper?.setText(
                            R.id.tv_name, if (!TextUtils.isEmpty(item?.betrayPersonName))
                                item?.betrayPersonName
                            else
                                item?.betrayCompanyName
                        )
                        helper?.setText(R.id.tv_type, getTypeTextByType(item?.betrayType))
                        helper?.setText(R.id.tv_time_value, item?.createDate)
                        helper?.setText(R.id.tv_info_value, item?.betrayDescription)
                        helper?.setText(
                            R.id.tv_point_value,
                            "${item?.dbstName} ${item?.lineName} ${item?.pointName}"
                        )
                    }
                }

        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // The position indexes the adapter's own data list, so the row maps directly to
                // the tapped item.
                val info = listAdapter.data[i] as BetrayCountItem
                IntentBuilder.Builder()
                    .putExtra("KEY_ID", info.id)
                    .startParentActivity(this@BetrayCountListFragment.activity, BetrayCountDetailsFragment::class.java, true)
            }
        })

        requireView().findViewById<RecyclerView>(android.R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(android.R.id.list).adapter = listAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout) {
                    // Assumes full pages of 20 items. If the list holds fewer than page * 20
                    // items, the last response was short and no request is made. For example, with
                    // page 2, 40 items load page 3, while 35 items just stop the spinner.
                    if (listAdapter.data.size != page * 20) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                    } else {
                        page++
                        findPageData()
                    }
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {

                override     fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts from page 1, so the observer discards the old rows.
                    page = 1
                    findPageData()
                }
            })
    }

    private fun bindData() {
        mViewModel.betrayCountData.observe(this, object : Observer<BetrayCountEntity> {

            override fun onChanged(t: BetrayCountEntity?) {
                dismissProgressView()
                // Both animations are ended on every response, because it cannot tell whether a
                // refresh or a load-more triggered it.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (page == 1) {
                    listAdapter.setNewData(t?.pageResData?.dataList)
                } else {
                    // A missing list on a later page leaves the existing rows untouched.
                    t?.pageResData?.dataList?.let { listAdapter.addData(it) }
                }

                // The counts are rewritten from every response, including load-more pages. A null
                // entity or count shows an empty text.
                requireView().findViewById<TextView>(R.id.tv_person).text = t?.betrayPersonNum?.toString() ?: ""
                requireView().findViewById<TextView>(R.id.tv_company).text = t?.betrayCompanyNum?.toString() ?: ""
                requireView().findViewById<TextView>(R.id.tv_today).text = t?.todayReportNum?.toString() ?: ""
            }
        })
    }

    private fun findPageData() {
        showProgressView()
        // The search text is read at request time, so a load-more uses whatever the field holds
        // now, even if it changed after the last search.
        mViewModel.findBetrayCountList(page, (requireView().findViewById<EditText>(R.id.edit_search)).text.toString())
    }


    companion object {

        /**
         * 恶意拖欠工资
         */
        const val TYPE_COMPANY = "BETRAY_COMPANY"
        /**
         * 恶意讨薪
         */
        const val TYPE_PERSON = "BETRAY_PERSON"

        /**
         * Maps the two known type codes to display text. Null or any other code gives an empty
         * string.
         */
        fun getTypeTextByType(type: String?): String {
            return when (type) {
                TYPE_COMPANY -> "恶意拖欠工资"
                TYPE_PERSON -> "恶意讨薪"
                else -> ""
            }
        }
    }
}
