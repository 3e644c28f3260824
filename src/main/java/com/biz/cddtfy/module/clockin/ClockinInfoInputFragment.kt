/*
 * Collects a clock-in record from four bottom-sheet pickers: line, section, work point and health
 * status. When the view is created, it observes two sources: the flat node tree loaded by
 * CommonViewModel and ClockViewModel's save result. The three location pickers filter that one
 * node list by level and parent id, so each picker depends on the choice made in the one before
 * it. On submit, the selected nodes are checked, copied into the param map taken from the intent
 * extra and passed to clockSave. The success observer then posts ClockinSuccessEvent and finishes.
 */
package com.biz.cddtfy.module.clockin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.arch.lifecycle.Observer
import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.cddtfy.R
import com.biz.cddtfy.event.ClockinSuccessEvent
import com.biz.cddtfy.holder.TextSelectViewHolder
import com.biz.cddtfy.module.common.CommonViewModel
import com.biz.cddtfy.utils.TextSelectUtils
import com.biz.cddtfy.utils.treeView.Node
import com.biz.util.RxUtil
import com.biz.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1

class ClockinInfoInputFragment : BaseLiveDataFragment<ClockViewModel>() {
    private var commonViewModel: CommonViewModel? = null

    /**
     * Both view models are set up here, before onViewCreated runs, because initObserve and
     * initData use them as soon as the view exists.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(ClockViewModel::class.java)
        commonViewModel = registerViewModelWithError(CommonViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_on_job_confirmation_layout, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before initData starts the load, so the node list that arrives
        // is delivered to lineList.
        initObserve()
        initView()
        initData()

        setTitle("防控信息录入")
        // param is read after initView, but the submit handler only reads it when clicked, so it
        // is set by then; the same map is later filled with the selections.
        param = intent.getSerializableExtra("KEY_DATA") as HashMap<String, Any>
    }

    private fun initObserve() {
        // The progress view shown in initData is dismissed here; the list holds nodes of every
        // level, and the pickers separate them by level and parentId.
        commonViewModel?.setLineSectionLinesEntity?.observe(
            this,
            object : Observer<List<Node>> {
                override fun onChanged(t: List<Node>?) {
                    dismissProgressView()
                    lineList = t
                }
            })

        // The Boolean is not inspected; each emission dismisses progress, posts
        // ClockinSuccessEvent to EventBus subscribers and closes the screen.
        mViewModel.clockSavesuccess.observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(open: Boolean?) {
                    showToast("打卡成功")
                    dismissProgressView()
                    EventBus.getDefault().post(ClockinSuccessEvent())
                    finish()
                }
            })
    }

    private fun initData() {
        showProgressView()
        commonViewModel!!.getSetLineSectionLinesByLevel()
    }

    /**
     * Each holder keeps the chosen Node in its content view's tag, and
     * TextSelectUtils.getNodeByTag reads it back.
     */
    private var selectLineViewHolder: TextSelectViewHolder? = null
    private var selectBidViewHolder: TextSelectViewHolder? = null
    private var selectPointViewHolder: TextSelectViewHolder? = null
    private var selectHealthViewHolder: TextSelectViewHolder? = null

    private fun initView() {
        view!!.findViewById<Button>(R.id.button).setText("确定")
        view!!.findViewById<Button>(R.id.btnNext).visibility = View.GONE
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(
            view!!.findViewById<LinearLayout>(R.id.llContainer),
            "所在线路",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    // If the node list has not loaded yet, tapping the line picker asks for the
                    // list again instead of opening a picker.
                    if (lineList != null) {
                        val list: MutableList<Node> = mutableListOf<Node>()
                        for (node in lineList!!) {
                            if (node.level == 1) {
                                list.add(node)
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            getContext(),
                            list,
                            selectLineViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(t: Any?) {
                                    // A section belongs to one line, so choosing a line clears the
                                    // section and the work point.
                                    selectBidViewHolder?.setContent("")
                                    selectBidViewHolder?.tvContent?.tag = null
                                    selectPointViewHolder?.setContent("")
                                }
                            })
                    } else {
                        commonViewModel?.getSetLineSectionLinesByLevel()
                    }
                }
            })

        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(
            view!!.findViewById<LinearLayout>(R.id.llContainer),
            "所在标段",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    if (lineList != null) {
                        // The section picker needs a chosen line; without one the id is null and
                        // the tap does nothing.
                        var node1: Node = TextSelectUtils.getNodeByTag(selectLineViewHolder)
                        var parentId: Long? = node1.getIdLong()
                        if (parentId == null) {
                            return
                        }
                        var list: MutableList<Node> = mutableListOf<Node>()
                        // Only level-2 nodes whose parentId string equals the line id are offered;
                        // for example, line id 12 keeps the sections with parentId "12".
                        for (node in lineList!!) {
                            if (node != null && node.level == 2) {
                                if (node.parentId == parentId.toString() + "") {
                                    list.add(node)
                                }
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            getContext(),
                            list,
                            selectBidViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(t: Any?) {
                                    // Changing the section clears only the work point's text,
                                    // because the work point is looked up from its text on submit.
                                    selectPointViewHolder?.setContent("")
                                }
                            })
                    }
                }
            })
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(
            view!!.findViewById<LinearLayout>(R.id.llContainer),
            "所在工点",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    if (lineList != null) {
                        // Works like the section picker one level down: the chosen section's id
                        // selects the level-3 nodes whose parentId matches it.
                        var node1: Node = TextSelectUtils.getNodeByTag(selectBidViewHolder)
                        var parentId: Long? = node1.getIdLong()
                        if (parentId == null) {
                            return
                        }
                        var list: MutableList<Node> = mutableListOf<Node>()
                        for (node in lineList!!) {
                            if (node != null && node.level == 3) {
                                if (node.parentId == parentId.toString() + "") {
                                    list.add(node)
                                }
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            getContext(),
                            list,
                            selectPointViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(t: Any?) {
                                }
                            })
                    }
                }
            })
        selectHealthViewHolder = TextSelectViewHolder.createViewHolder2(
            view!!.findViewById<LinearLayout>(R.id.llContainer),
            "身体状况",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    // The list of health statuses is fixed and rebuilt on each tap, with ids "0"
                    // to "19". The chosen node's id is sent as bodyStatus.
                    val list: MutableList<Node> = mutableListOf<Node>()
                    list.add(Node("0", "正常"))
                    list.add(Node("1", "干咳"))
                    list.add(Node("2", "发热"))
                    list.add(Node("3", "咳嗽"))
                    list.add(Node("4", "鼻塞"))
                    list.add(Node("5", "流涕"))
                    list.add(Node("6", "咽痛"))
                    list.add(Node("7", "头痛"))
                    list.add(Node("8", "乏力"))
                    list.add(Node("9", "肌肉酸痛"))
                    list.add(Node("10", "关节酸痛"))
                    list.add(Node("11", "气促"))
                    list.add(Node("12", "呼吸困难"))
                    list.add(Node("13", "胸闷"))
                    list.add(Node("14", "结膜充血"))
                    list.add(Node("15", "恶心"))
                    list.add(Node("16", "呕吐"))
                    list.add(Node("17", "腹泻"))
                    list.add(Node("18", "腹痛"))
                    list.add(Node("19", "寒战"))
                    TextSelectUtils.showBottomChooseNode(
                        getContext(),
                        list,
                        selectHealthViewHolder,
                        object : TextSelectUtils.INodeSelectListener {
                            override fun onSelect(t: Any?) {
                            }
                        })
                }
            })
        // The button's clicks are turned into an Rx stream, and each click runs the check and
        // submit below.
        var click = RxUtil.click(view!!.findViewById<Button>(R.id.button));
        click.subscribe(object : Action1<Any> {
            override fun call(t: Any) {

                var node1: Node = TextSelectUtils.getNodeByTag(selectLineViewHolder)
                var node2: Node = TextSelectUtils.getNodeByTag(selectBidViewHolder)
                // The work point is found from its displayed text within lineList rather than from
                // a tag, which is why the clears in the line and section pickers reset only its
                // text.
                var node3: Node = TextSelectUtils.getNodeByText(selectPointViewHolder?.getContent(), lineList)
                var node4: Node = TextSelectUtils.getNodeByTag(selectHealthViewHolder)
                // Checks run in the order line, section, work point. Each id must be non-null and
                // greater than 0; the first that fails shows its toast and stops the submit.
                if ((node1.getIdLong() != null && node1.getIdLong()>0)) {
                } else {
                    ToastUtils.showLong(getActivity(), "请选择线路");
                    return;
                }
                if ((node2.getIdLong() != null && node2.getIdLong()>0)) {
                } else {
                    ToastUtils.showLong(getActivity(), "请选择标段");
                    return;
                }
                if ((node3.getIdLong() != null && node3.getIdLong()>0)) {
                } else {
                    ToastUtils.showLong(getActivity(), "请选择工点");
                    return;
                }
                // If no map came with the intent, the click does nothing and no request is sent.
                if (param != null) {
                    param!!.put("lineCode", node1.code)
                    param!!.put("lineId", node1.getIdLong())
                    param!!.put("lineName", node1.name)
                    param!!.put("dbstCode", node2.code)
                    param!!.put("dbstId", node2.getIdLong())
                    param!!.put("dbstName", node2.name)
                    param!!.put("pointCode", node3.code)
                    param!!.put("pointId", node3.getIdLong())
                    param!!.put("pointName", node3.name)
                    param!!.put("bodyStatus", node4.id)

                    // The progress view stays until the clockSavesuccess observer dismisses it.
                    showProgressView()
                    mViewModel.clockSave(param!!)
                }
            }
        })
    }

    /**
     * lineList stays null until the first load arrives, and every location picker checks it before
     * filtering.
     */
    private var lineList: List<Node>? = null
    var param: HashMap<String, Any>? = null
}
