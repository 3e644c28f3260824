/*
 * Shows the outcome of a successful ID-card verification. onAttach sets up the view model and
 * reads the IdEntity passed under "KEY_DATA"; the greeting and ID number on screen, however, come
 * from DTApp's user info, which CertificationMenuFragment fills just before starting this screen.
 */
package com.biz.cddtfy.module.certification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.biz.app.DTApp
import com.biz.base.fragment.BaseConfigFragment
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.IdEntity
import com.biz.cddtfy.utils.IdCardUtil

class CertificationSuccessFragment : BaseConfigFragment<CertificationSuccessViewModel>() {
    /**
     * 实体数据
     */
    private var mIdEntity: IdEntity? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(CertificationSuccessViewModel::class.java)
        getIntentData()
    }

    private fun getIntentData() {
        // The key must match the one CertificationMenuFragment puts the entity under.
        mIdEntity = intent.getParcelableExtra("KEY_DATA")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scan_idcard_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("实名认证")
        initViewModel(CertificationSuccessViewModel::class.java)
        initView()
    }

    private fun initView() {
        val userInfo = DTApp.getUserInfo()
        val tvName = view!!.findViewById<TextView>(R.id.tv_title)
        tvName.text = "您好！" + userInfo.name
        val idcard = view!!.findViewById<TextView>(R.id.tv_idcard)
        // The number is shown only after IdCardUtil.idMask processes it with arguments 3 and 2.
        idcard.text = "您的身份证号：" + IdCardUtil.idMask(userInfo.idcard, 3,2)
    }
}
