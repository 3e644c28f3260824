/*
 * Hosts two tab pages of clock-in statistics. The base tab fragment reads titles and fragments
 * from mTitles and mFragments.
 */
package com.biz.cddtfy.module.clockin

import android.os.Bundle
import android.view.View

import com.biz.base.fragment.BaseTabFragment

class ClockinStatisticalTabFragment : BaseTabFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun lazyLoad() {
        setTitle("打卡统计")
    }

    /**
     * The titles and fragments are paired by position, so both lists must be added to in the same
     * order.
     */
    override fun initPage() {
        mTitles.add("今日打卡统计")
        mTitles.add("年度打卡人数")

        mFragments.add(ClockinStatisticalTodayFragment.newInstance())
        mFragments.add(ClockinStatisticalYearFragment.newInstance())
    }

    companion object {
        fun newInstance(): ClockinStatisticalTabFragment {
            val args = Bundle()
            val fragment = ClockinStatisticalTabFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
