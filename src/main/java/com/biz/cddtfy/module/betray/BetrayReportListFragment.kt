/*
 * Shows a paged, filterable list of reports loaded through BetrayViewModel, with type tabs and a
 * right-side drawer that filters by name and by a three-level line, section and point hierarchy
 * fetched through CommonViewModel. onViewCreated sets up the views, the adapter and the observers,
 * then asks for the hierarchy and loads page 1. Every filter change resets page to 1 and calls
 * findPageData, which reads the current tab, the Node tags on tv_line, tv_bid and tv_point, and
 * the name text. The list observer replaces the list on page 1 and appends to it on later pages,
 * so page, typeTabPosition and the view tags are state shared by all these handlers.
 */
package com.biz.cddtfy.module.betray

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.Observer

import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.base.fragment.IntentBuilder
import com.biz.cddtfy.R
import com.biz.cddtfy.module.common.CommonViewModel
import com.biz.cddtfy.utils.TextSelectUtils
import com.biz.cddtfy.utils.treeView.Node
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_betray_report.*

class BetrayReportListFragment : BaseLiveDataFragment<BetrayViewModel>() {
  // Created in initAdapter, which onViewCreated calls before bindData, because the list observer
  // writes into it.
  private lateinit var listAdapter: BaseQuickAdapter<BetrayReportEntity, BaseViewHolder>
  // 0: all, 1: BETRAY_COMPANY, 2: BETRAY_PERSON
  private var typeTabPosition = 0
  // This is the 1-based page sent to findReportList. Refresh, a tab change and confirm reset it to
  // 1, and the list observer reads it to choose between replacing and appending.
  private var page = 1

  var commonViewModel: CommonViewModel? = null
  // This is a flat list of hierarchy nodes of every level. It stays null until the CommonViewModel
  // observer fires, and the three pickers read it only after that.
  var lineList: List<Node>? = null

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // The view models are created here so they already exist when bindData observes them in
    // onViewCreated.
    initViewModel(BetrayViewModel::class.java)
    commonViewModel = registerViewModelWithError(CommonViewModel::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_betray_report, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    initAdapter()
    bindData()
    // The observers are bound before these two requests, so their results are delivered to this
    // screen.
    findDefaultData()
    findPageData()
  }

  private fun findDefaultData() {
    commonViewModel?.getSetLineSectionLinesByLevel()
  }

  private fun initAdapter() {
    listAdapter = object : BaseQuickAdapter<BetrayReportEntity,
        BaseViewHolder>(R.layout.item_betray_report) {
      override fun convert(helper: BaseViewHolder?, item: BetrayReportEntity?) {
        helper?.setText(R.id.tv_type_value,
            BetrayCountListFragment.getTypeTextByType(item?.betrayType))
        helper?.setText(R.id.tv_person_value, item?.userName)
        helper?.setText(R.id.tv_time_value, item?.createDate)
        helper?.setText(R.id.tv_info_value, item?.betrayDescription)
        helper?.setText(R.id.tv_point_value,
            "${item?.lineName} ${item?.dbstName} ${item?.pointName}")
      }
    }
    listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
      override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?,
          i: Int) {
        // The cast holds because the adapter is typed to BetrayReportEntity.
        val data = adapter?.data?.get(i) as BetrayReportEntity
        IntentBuilder.Builder()
            .putExtra("KEY_ID", data.id)
            .startParentActivity(activity, BetrayCountDetailsFragment::class.java)
      }
    })
    list.layoutManager = LinearLayoutManager(context)
    list.adapter = listAdapter
    refreshLayout.setEnableRefresh(true)
    refreshLayout.setEnableLoadmore(true)
    refreshLayout.setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(layout: RefreshLayout?) {
        page = 1
        findPageData()
      }

    })
    refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
      override fun onLoadmore(layout: RefreshLayout?) {
        // a full page means more data may follow
        if (listAdapter.data.size == page * 20) {
          page++
          findPageData()
        } else {
          refreshLayout.finishLoadmore()
        }
      }
    })
  }

  // Set from the KEY_BOOLEAN extra. When it is true, the bottom menu that switches to the count
  // list is shown.
  private var isBetrayCountAndReport = false

  private fun initView() {
    val title = activity!!.intent?.getStringExtra("KEY_TITLE")
    setTitle(if (TextUtils.isEmpty(title)) "失信情况上报" else title)
    setToolbarRightText("投诉上报")

    isBetrayCountAndReport = activity!!.intent.getBooleanExtra("KEY_BOOLEAN", false)
    if (isBetrayCountAndReport) {
      // The menu opens with index 1 chosen. Picking an index opens the count list with the same
      // flag and finishes this screen, so the two screens replace each other instead of stacking.
      BetrayMenuViewHolder.createViewHolder(ll_bottom_content,
          object : OnIndexChangeListener {
            override fun onIndexChange(index: Int) {
              IntentBuilder.Builder()
                  .putExtra("KEY_BOOLEAN", isBetrayCountAndReport)
                  .startParentActivity(activity, BetrayCountListFragment::class.java, true)
              finish()
            }
          })
          .setChooseIndex(1)
    }
    // The tab order must match the position mapping in findPageData: 0 is all, 1 is company and 2
    // is person.
    tl_titles.addTab(tl_titles.newTab().setText("全部"))
    tl_titles.addTab(
        tl_titles.newTab().setText(BetrayCountListFragment.getTypeTextByType("BETRAY_COMPANY")))
    tl_titles.addTab(
        tl_titles.newTab().setText(BetrayCountListFragment.getTypeTextByType("BETRAY_PERSON")))
    tl_titles.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab?) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      // Only a newly selected tab reloads, because onTabReselected does nothing.
      override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
          typeTabPosition = tab.position
          page = 1
          findPageData()
        }
      }
    })

    tv_filter.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        dl_all.openDrawer(Gravity.RIGHT)
      }
    })

    iv_delete.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        dl_all.closeDrawer(Gravity.RIGHT)
      }
    })

    // Reset only clears the fields. The reload waits for confirm, which is when findPageData reads
    // the cleared tags.
    btn_reset.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        et_name.setText("")
        tv_line.setText("")
        tv_bid.setText("")
        tv_point.setText("")

        // The tags hold the chosen Node, and findPageData and the child pickers read them.
        // Clearing only the text would leave the filter in effect.
        tv_line.tag = null
        tv_bid.tag = null
        tv_point.tag = null
      }
    })

    btn_confirm.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        page = 1
        dl_all.closeDrawer(Gravity.RIGHT)
        findPageData()
      }
    })
    // The line picker offers level-1 nodes. If the hierarchy has not arrived yet, the tap requests
    // it again, and a later tap opens the picker.
    fl_line.setOnClickListener {
      if (lineList != null) {
        val lines = ArrayList<Node>()
        for (node: Node in lineList!!) {
          if (node.level == 1) {
            lines.add(node)
          }
        }
        TextSelectUtils.showBottomChooseNode(context, lines, tv_line,
            object : TextSelectUtils.INodeSelectListener {
              override fun onSelect(any: Any?) {
                // Choosing a different line clears the section and point, because the old ones may
                // not belong to it.
                tv_bid?.setText("")
                tv_bid?.tag = null
                tv_point?.setText("")
                tv_point?.tag = null
              }
            })
      } else {
        commonViewModel?.getSetLineSectionLinesByLevel()
      }
    }
    fl_bid.setOnClickListener {
      if (lineList != null) {
        val node = TextSelectUtils.getNodeByTag(tv_line)
        // The picker opens only when the chosen line's node has an idLong.
        if (node.idLong != null) {
          val lineId = node.idLong
          val lines = ArrayList<Node>()
          for (node: Node in lineList!!) {
            if (node != null) {
              if (node.level == 2) {
                // parentId is compared as text, so the Long is turned into a string. For example,
                // a line with idLong 12 matches sections whose parentId is "12".
                if (node.parentId == "" + lineId) {
                  lines.add(node)
                }
              }
            }
          }
          TextSelectUtils.showBottomChooseNode(context, lines, tv_bid,
              object : TextSelectUtils.INodeSelectListener {
                override fun onSelect(any: Any?) {
                  tv_point?.setText("")
                  tv_point?.tag = null
                }
              })
        }
      }
    }
    fl_point.setOnClickListener {
      if (lineList != null) {
        // This works like the section picker, but one level down: it offers level-3 nodes under
        // the chosen section.
        val node = TextSelectUtils.getNodeByTag(tv_bid)
        if (node.idLong != null) {
          val lineId = node.idLong
          val lines = ArrayList<Node>()
          for (node: Node in lineList!!) {
            if (node != null) {
              if (node.level == 3) {
                if (node.parentId == "" + lineId) {
                  lines.add(node)
                }
              }
            }
          }
          TextSelectUtils.showBottomChooseNode(context, lines, tv_point,
              object : TextSelectUtils.INodeSelectListener {
                // A point has no children, so choosing one clears nothing.
                override fun onSelect(any: Any?) {
                }
              })
        }
      }
    }
  }

  private fun bindData() {
    commonViewModel?.setLineSectionLinesEntity?.observe(this, object : Observer<List<Node>> {
      override fun onChanged(lines: List<Node>?) {
        dismissProgressView()
        // Storing the list is what lets the pickers open.
        lineList = lines
      }
    })

    mViewModel.betrayReportListData.observe(this, object : Observer<List<BetrayReportEntity>> {
      override fun onChanged(data: List<BetrayReportEntity>?) {
        dismissProgressView()
        // Both finish calls run whichever gesture started the load, so neither spinner is left
        // running.
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        // Page 1 replaces the whole list, even with null data. Later pages append, and only when
        // the data is non-null.
        if (page == 1) {
          listAdapter.setNewData(data)
        } else {
          if (data != null) {
            listAdapter.addData(data)
          }
        }
      }
    })
  }

  override fun onToolbarRightClicked() {
    super.onToolbarRightClicked()
    IntentBuilder.Builder().startParentActivity(activity, BetrayReportSaveFragment::class.java,
        true)
  }

  // Gathers every current filter into one request. An empty string is passed for any filter that
  // is not set.
  private fun findPageData() {
    var type = ""
    // Position 0 matches no branch, so the type stays empty for "all".
    when (typeTabPosition) {
      1 -> {
        type = "BETRAY_COMPANY"
      }
      2 -> {
        type = "BETRAY_PERSON"
      }
    }
    var lineId = ""
    if (tv_line.tag != null) {
      lineId = TextSelectUtils.getNodeByTag(tv_line).id
    }
    var bid = ""
    if (tv_bid.tag != null) {
      bid = TextSelectUtils.getNodeByTag(tv_bid).id
    }
    var pointId = ""
    if (tv_point.tag != null) {
      pointId = TextSelectUtils.getNodeByTag(tv_point).id
    }
    // The progress view is dismissed in the list observer when the result arrives.
    showProgressView()
    mViewModel.findReportList(type, lineId, bid, pointId, et_name.text.toString(), page)
  }

}
