/*
 * Shows one person's monthly clock-in record on a calendar widget. In onViewCreated the observer
 * is registered first, then the listeners, then the current month is requested. Each request goes
 * through monthClock, which updates the month labels, shows progress and asks the view model for
 * "year-month" data for id_2. The observer then fills the summary counts and marks each day with a
 * status color. id_2 is set by setId or by a posted PersonEntity, and the event also reloads the
 * month.
 */
package com.biz.cddtfy.module.clockin

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.biz.base.fragment.BaseLazyFragment
import com.biz.base.fragment.IntentBuilder
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.MonthClockEntity
import com.biz.cddtfy.entity.PersonEntity
import com.biz.util.LogUtil
import com.biz.util.RxUtil
import com.biz.util.TimeUtil
import com.biz.widget.calendar.Calendar
import com.biz.widget.calendar.CalendarView

import kotlinx.android.synthetic.main.fragment_clockin_record_layout.view.*

import org.greenrobot.eventbus.Subscribe

import rx.functions.Action1

class ClockinRecordFragment : BaseLazyFragment<ClockViewModel>() {
    var id_2: String? = null
        private set

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The view model is set up on attach, so mViewModel exists before onViewCreated registers
        // the observer and requests data.
        initViewModel(ClockViewModel::class.java,javaClass.canonicalName.toString(),true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clockin_record_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserve()
        initView()
        initData()
    }

    private fun initData() {
        // The first load uses whatever month the calendar currently shows.
        val month = view!!.calendarView.curMonth
        monthClock(view!!.calendarView.curYear, month)
    }

    /**
     * The month is not zero-padded, so month 5 is sent as "…-5" and not "…-05"; a null id_2 is
     * passed through as is.
     */
    fun monthClock(year: Int, month: Int) {
        view!!.textView.text = "${month}月汇总"
        view!!.textView2.text = "(${month}月)"
        showProgressView()
        mViewModel.monthClock(id_2, "$year-$month")
    }

    /**
     * Only stores the id; nothing is reloaded until monthClock runs again.
     */
    fun setId(id_2: String?) {
        this.id_2 = id_2
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        view!!.calendarView.setOnMonthChangeListener(object :
            CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                monthClock(year, month)
            }
        })

        // Tapping the layout opens the person search page inside a parent activity; a person
        // picked there can come back through onMessageEvent.
        RxUtil.click(view!!.layout)
            .subscribe(Action1<Any> {

                IntentBuilder.Builder()
                    .startParentActivity(
                        activity,
                        ClockinPersonSearchFragment::class.java
                    )
            })
    }

    /**
     * When a PersonEntity is posted, its id replaces id_2 (a null id becomes an empty string) and
     * the month now shown on the calendar is reloaded.
     */
    @Subscribe
    fun onMessageEvent(b: PersonEntity) {

        id_2 = "${b.id ?: ""}"
        val month = view!!.calendarView.curMonth
        monthClock(view!!.calendarView.curYear, month)
    }

    private fun initObserve() {
        // Existing observers with this owner are cleared first, so running onViewCreated again
        // does not stack duplicate callbacks.
        mViewModel.monthClockLiveData.removeObservers(this)
        mViewModel.monthClockLiveData.observe(this,
            Observer<MonthClockEntity?> { entity ->
                dismissProgressView()
                // Progress is dismissed even for a null result, but then no label or mark is
                // touched.
                if (entity == null) return@Observer
                // Null summary fields are shown as empty text rather than "null".
                view!!.tvAvgCount.text = "${entity.avgTime ?: ""}"
                view!!.tvLateCount.text = "${entity.late ?: ""}"
                view!!.tvLeaveCount.text = "${entity.leave ?: ""}"

                val list: ArrayList<Calendar> = ArrayList<Calendar>()
                entity.clockHistoryRespDTOS?.forEach {
                    // A day counts as normal if both statuses are 0, or if one is 0 and the other
                    // is null. Otherwise a 1 or 2 on either side gives the late/early color, and
                    // anything else gives 0. Example: in 0 and out 1 fails the first five branches
                    // and matches out == 1; both null gives 0.
                    val color = when {
                        it.clockInDetail?.clockStatus == 0 && it.clockOutDetail?.clockStatus == 0 -> {
                            //正常状态
                            0xFFB26B01.toInt()
                        }
                        it.clockInDetail?.clockStatus == null && it.clockOutDetail?.clockStatus == 0 -> {
                            //正常状态
                            0xFFB26B01.toInt()
                        }
                        it.clockInDetail?.clockStatus == 0 && it.clockOutDetail?.clockStatus == null -> {
                            //正常状态
                            0xFFB26B01.toInt()
                        }
                        it.clockInDetail?.clockStatus == 1 ->                                 //迟到
                            0xFFFF0000.toInt()
                        it.clockInDetail?.clockStatus == 2 ->                                 //早退
                            0xFFFF0000.toInt()
                        it.clockOutDetail?.clockStatus == 1 ->                                 //迟到
                            0xFFFF0000.toInt()
                        it.clockOutDetail?.clockStatus == 2 ->                                 //早退
                            0xFFFF0000.toInt()
                        else -> {
                            0
                        }
                    }
                    // A null date is parsed as an empty string. The Calendar month is zero-based,
                    // hence the +1 below.
                    var parse = TimeUtil.parse(it.date ?: "", "yyyy-MM-dd")
                    val instance = java.util.Calendar.getInstance()
                    instance.timeInMillis = parse
                    // days without a status color are not marked
                    if (color != 0) {
                        LogUtil.print(
                            "${instance.get(java.util.Calendar.YEAR)}-" +
                                    "${instance.get(java.util.Calendar.MONTH) + 1}-" +
                                    "${instance.get(java.util.Calendar.DAY_OF_MONTH)} $color"
                        )
                        list.add(
                            getSchemeCalendar(
                                instance.get(java.util.Calendar.YEAR),
                                instance.get(java.util.Calendar.MONTH) + 1,
                                instance.get(java.util.Calendar.DAY_OF_MONTH),
                                color, "假"
                            )
                        )
                    }
                }

                // All markers built from this result are handed to the calendar in one call.
                view!!.calendarView.setSchemeDate(list)
            })
    }

    /**
     * Builds one day marker. The month must be 1-based, as passed from the observer.
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: Int,
        text: String
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色
        calendar.scheme = text

        return calendar
    }

    override fun lazyLoad() {
        setTitle("打卡记录")
    }

    companion object {
        /**
         * The arguments bundle is empty, so the person id must be supplied afterwards through
         * setId or an event.
         */
        fun newInstance(): ClockinRecordFragment {
            val args = Bundle()
            val fragment = ClockinRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
