/*
 * Shows the details of one 失信 record. The view model is set up in onAttach. onViewCreated then
 * sets the title, observes betrayCountDetailsData, and asks for details using the "KEY_ID" extra
 * of the host activity's intent. The progress view shown before that request is dismissed when a
 * result arrives. betrayType decides whether the person block or the company block is hidden and
 * which one gets filled.
 */
package com.biz.cddtfy.module.betray

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.cddtfy.R

class BetrayCountDetailsFragment : BaseLiveDataFragment<BetrayViewModel>() {

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs before onViewCreated, which uses mViewModel.
        initViewModel(BetrayViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_betray_count_details,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The observer is registered before findPageData issues the request.
        bindData()
        findPageData()
    }

    private fun initView() {
        setTitle("失信信息")
    }

    private fun bindData() {
        mViewModel.betrayCountDetailsData.observe(this, Observer {
            // Dismissed on every emission, including null, before the null check.
            dismissProgressView()
            it?.apply {
                // A type other than these two hides neither block and fills neither, but the
                // shared fields below are still set.
                when (betrayType) {
                    "BETRAY_PERSON" -> {
                        view!!.findViewById<LinearLayout>(R.id.ll_type_company).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_person_name).text = betrayPersonName
                        view!!.findViewById<TextView>(R.id.tv_person_card).text = betrayPersonIdCard
                    }
                    "BETRAY_COMPANY" -> {
                        view!!.findViewById<LinearLayout>(R.id.ll_type_person).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_company_name).text = betrayCompanyName
                        view!!.findViewById<TextView>(R.id.tv_company_owner).text = betrayCompanyLegalName
                        view!!.findViewById<TextView>(R.id.tv_company_owner_card).text = betrayLegalIdCard
                    }
                }
                // The label text comes from BetrayCountListFragment's mapping, so both screens
                // show the same wording for a type.
                view!!.findViewById<TextView>(R.id.tv_type).text = BetrayCountListFragment.getTypeTextByType(betrayType)
                view!!.findViewById<TextView>(R.id.tv_time).text = createDate
                view!!.findViewById<TextView>(R.id.tv_info).text = betrayDescription
                // String templates print null parts as "null", so a missing line name gives, for
                // example, "A null C".
                view!!.findViewById<TextView>(R.id.tv_point).text = "${dbstName} ${lineName} ${pointName}"
            }
        })
    }

    private fun findPageData() {
        // Without the extra, no request is made and the progress view is never shown.
        activity?.intent?.getStringExtra("KEY_ID")?.let {
            showProgressView()
            mViewModel.findBetrayDetails(it)
        }
    }
}
