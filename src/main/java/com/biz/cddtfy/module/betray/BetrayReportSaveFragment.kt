/*
 * Shows a complaint form where the user picks a line, bid section and work point, chooses a person
 * or company complaint, and submits it. One flat list of Node objects, loaded through
 * CommonViewModel, feeds all three pickers. Level 1 nodes are lines, level 2 are bids and level 3
 * are points. A child is matched to its parent when its parentId string equals the parent's
 * idLong. Each picker stores its chosen Node on its holder, and choosing a higher level clears the
 * levels below it. On submit, saveReportData reads those Nodes and the visible inputs into
 * BetrayReportSaveParams and sends them through BetrayViewModel, and the save observer then closes
 * the page.
 */
package com.biz.cddtfy.module.betray

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton

import com.biz.app.DTApp
import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.cddtfy.R
import com.biz.cddtfy.holder.TextSelectViewHolder
import com.biz.cddtfy.module.common.CommonViewModel
import com.biz.cddtfy.utils.TextSelectUtils
import com.biz.cddtfy.utils.treeView.Node

import java.util.ArrayList

class BetrayReportSaveFragment : BaseLiveDataFragment<BetrayViewModel>() {

    /**
     * The chosen Node sits as the tag of each holder's tvContent, where
     * TextSelectUtils.getNodeByTag reads it. Clearing a selection therefore resets both the text
     * and the tag.
     */
    private var selectPointViewHolder: TextSelectViewHolder? = null
    var selectBidViewHolder: TextSelectViewHolder? = null
    var selectLineViewHolder: TextSelectViewHolder? = null

    /**
     * Holds nodes of every level. It stays null until the setLineSectionLinesEntity observer
     * delivers data, and every picker checks it before filtering.
     */
    var lineList:List<Node>? = null

    private var commonViewModel: CommonViewModel? = null

    /**
     * The view models are created here, before onViewCreated, so bindData can observe them.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(BetrayViewModel::class.java)

        commonViewModel = registerViewModelWithError(CommonViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_betray_report_save, container, false)
    }

    /**
     * bindData registers the observers before findPageData starts the request, so the response
     * cannot arrive unobserved.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindData()
        findPageData()
    }

    private fun findPageData() {
        commonViewModel?.getSetLineSectionLinesByLevel()
    }

    private fun initView() {
        setTitle("我要投诉")


        //线路
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(
            requireView().findViewById(R.id.ll_point_container),
            "所在线路",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                // If the list has not loaded yet, the tap only requests it again and opens
                // nothing, so the user must tap once more.
                override fun onClick(view: View?) {
                    if(lineList == null) {
                        commonViewModel?.getSetLineSectionLinesByLevel()
                    } else {
                        // Keeps only level 1 nodes, so the sheet lists lines and nothing below
                        // them.
                        val list = ArrayList<Node>()
                        for(item in lineList!!){
                            if(item.level==1){
                                list.add(item)
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            context,
                            list,
                            selectLineViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                override fun onSelect(t: Any?) {
                                    // Picking a line clears the bid and point, so ones from the
                                    // previous line are not left on screen or saved.
                                    selectBidViewHolder?.setContent("")
                                    selectBidViewHolder?.tvContent?.tag = null
                                    selectPointViewHolder?.setContent("")
                                    selectPointViewHolder?.tvContent?.tag = null

                                }
                            })
                    }

                }
            })
        //标段
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(
            requireView().findViewById(R.id.ll_point_container),
            "所在标段",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    if(lineList!=null){

                        // Without a chosen line, the elvis return below exits silently and no
                        // sheet opens.
                        val selectLineNode = TextSelectUtils.getNodeByTag(selectLineViewHolder)

                        val lineId = selectLineNode?.idLong ?: return
                        val list = ArrayList<Node>()
                        for(item in lineList!!){
                            // The comparison is on strings: a line with idLong 12 matches only
                            // bids whose parentId is "12".
                            if(item!=null&&item.level==2&&item.parentId==""+lineId.toString()){
                                list.add(item)

                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            context,
                            list,
                            selectBidViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                // Choosing a bid clears only the point, because the line above it
                                // is still valid.
                                override fun onSelect(t: Any?) {
                                    selectPointViewHolder?.setContent("")
                                    selectPointViewHolder?.tvContent?.tag = null
                                }
                            })
                    }

                }
            })
        //工点
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(
            requireView().findViewById(R.id.ll_point_container),
            "所在工点",
            false,
            object : TextSelectViewHolder.OnSelectClickListener {
                override fun onClick(view: View?) {
                    if(lineList!=null) {

                        // The point picker reads the bid holder, so its parent is the chosen bid
                        // even though the variable says line.
                        val selectLineNode = TextSelectUtils.getNodeByTag(selectBidViewHolder)

                        val bidId = selectLineNode?.idLong ?: return
                        val list = ArrayList<Node>()
                        for(item in lineList!!){
                            if(item!=null&&item.level==3&&item.parentId==""+bidId.toString()){
                                list.add(item)

                            }
                        }
                        TextSelectUtils.showBottomChooseNode(
                            context,
                            list,
                            selectPointViewHolder,
                            object : TextSelectUtils.INodeSelectListener {
                                // The point is the last level, so nothing below it needs clearing.
                                override fun onSelect(t: Any?) {

                                }
                            })
                    }
                }
            })

        //投诉类型
        val rbTypeLeft = requireView().findViewById<RadioButton>(R.id.rb_type_left)
        // Labels come from the same type codes that saveReportData sends as betrayType, so the
        // text and the saved value stay in step.
        rbTypeLeft.text = BetrayCountListFragment.getTypeTextByType("BETRAY_PERSON")
        val rbTypeRight = requireView().findViewById<RadioButton>(R.id.rb_type_right)
        rbTypeRight.text = BetrayCountListFragment.getTypeTextByType("BETRAY_COMPANY")
        // Each listener acts only on becoming checked: it shows its own input section and hides
        // the other.
        requireView().findViewById<RadioButton>(R.id.rb_type_left).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    changeToChecked(1)
                }
            }

        })
        requireView().findViewById<RadioButton>(R.id.rb_type_right).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    changeToChecked(2)
                }
            }

        })
        // Set after the listeners are attached, so that when this changes the checked state,
        // changeToChecked(1) shows the person section.
        rbTypeLeft.isChecked = true
        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                saveReportData()
            }

        })
    }

    /**
     * Index 1 shows the person section and 2 shows the company section; any other index changes
     * nothing.
     */
    private fun changeToChecked(index: Int){
        when(index){
            1-> {
                requireView().findViewById<LinearLayout>(R.id.ll_person).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_company).visibility = View.GONE
            }
            2->{
                requireView().findViewById<LinearLayout>(R.id.ll_person).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_company).visibility = View.VISIBLE
            }
        }
    }

    private fun bindData() {
        // Dismisses the progress view shown by the loading flow and stores the list. Open pickers
        // are not refreshed; the next tap uses the new list.
        commonViewModel?.setLineSectionLinesEntity?.observe(this, object: Observer<List<Node>>{
            override fun onChanged(t: List<Node>?) {
                dismissProgressView()
                lineList = t
            }

        })
        // On any emitted value, this hides the progress view shown in saveReportData, shows the
        // success toast and closes the page.
        mViewModel.betraySaveStatusData.observe(this, object: Observer<Boolean>{
            override fun onChanged(t: Boolean?) {

                dismissProgressView()
                showToast("投诉信息保存成功")
                finish()

            }

        })
    }

    /**
     * Builds the request from the three chosen Nodes and the visible form fields, then starts the
     * save.
     */
    private fun saveReportData() {
        val params = BetrayReportSaveParams()
        val selectBidNode = TextSelectUtils.getNodeByTag(selectBidViewHolder)
        val selectLineNode = TextSelectUtils.getNodeByTag(selectLineViewHolder)
        val selectPointNode = TextSelectUtils.getNodeByTag(selectPointViewHolder)

        // The params are filled before validation, but they are sent only if the check below
        // passes.
        params.dbstName = selectBidNode?.name
        params.dbstCode = selectBidNode?.code
        params.dbstId = selectBidNode?.id

        params.lineName = selectLineNode?.name
        params.lineCode = selectLineNode?.code
        params.lineId = selectLineNode?.id

        params.pointName = selectPointNode?.name
        params.pointCode = selectPointNode?.code
        params.pointId = selectPointNode?.id

        // All three levels must be chosen; otherwise the user is prompted and nothing is sent.
        if(selectBidNode.id == null||selectLineNode.id == null||selectPointNode.id == null){
            showToast("请选择线路-标段-工点")
            return
        }

        // Only the checked section's inputs are read; fields of the hidden section stay unset in
        // params.
        val betrayType = when{
            requireView().findViewById<RadioButton>(R.id.rb_type_left).isChecked->{
                params.betrayPersonName =  requireView().findViewById<EditText>(R.id.et_person_name).text.toString()
                params.betrayPersonIdCard =  requireView().findViewById<EditText>(R.id.et_person_card).text.toString()

                "BETRAY_PERSON"
            }
            requireView().findViewById<RadioButton>(R.id.rb_type_right).isChecked->{
                params.betrayCompanyName =  requireView().findViewById<EditText>(R.id.et_company_name).text.toString()
                params.betrayCompanyLegalName =  requireView().findViewById<EditText>(R.id.et_company_person).text.toString()
                params.betrayLegalIdCard =  requireView().findViewById<EditText>(R.id.et_company_card).text.toString()
                "BETRAY_COMPANY"
            }
            else->{
                ""
            }
        }

        params.betrayType = betrayType
        params.betrayDescription =  requireView().findViewById<EditText>(R.id.et_info).text.toString()

        // The submitting user's name is taken from the app-wide user info.
        val userInfo = DTApp.getUserInfo()
        params.userName =  userInfo.name

        // The progress view stays up until the betraySaveStatusData observer dismisses it.
        showProgressView()

        mViewModel.saveReport(params)
    }

}
