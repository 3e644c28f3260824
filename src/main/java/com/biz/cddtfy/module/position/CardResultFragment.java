/*
 * Shows one person's clock-in calendar for the person chosen on the previous screen, reading the
 * name, id and card text from the launching intent. Month records are fetched by person id through
 * PositionViewModel, turned into ProductDateEntity items and grouped under a yyyy-MM key in
 * mYearMonthMap, which the calendar view reads as its data source. Moving to a month that has no
 * key yet triggers a fetch for that month, and each reply redraws the calendar. Cell rendering
 * shows clock times as HH:mm and marks past weekdays without any record in red.
 */
package com.biz.cddtfy.module.position;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.biz.base.adapter.BaseRecyclerViewAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.CalendarWorkMainEntity;
import com.biz.cddtfy.view.CommonCalendarView;
import com.biz.cddtfy.view.DateUtils;
import com.biz.cddtfy.view.ProductDateEntity;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardResultFragment extends BaseLiveDataFragment<PositionViewModel> {
    private List<String> permissionList = new ArrayList<>();
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormatForMonth2 = new SimpleDateFormat("yyyy-MM");
    /**
     * Maps a month key in yyyy-MM form to that month's ProductDateEntity list. Only the
     * workCalendar observer writes it, and the calendar reads it as its data source. The
     * month-change check also reads it to decide whether a fetch is needed.
     */
    private Map<String, List> mYearMonthMap = new HashMap<>();
    private CommonCalendarView calendarView;
    TextView tv_location_time;
    TextView tv_location;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    TextView textView;

    /**
     * Person id from the intent, sent with every month request, including the ones triggered later
     * by month changes.
     */
    private String id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_position_card_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("扫描结果");
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        String name = getIntent().getStringExtra("KEY_NAME");
        id = getIntent().getStringExtra("KEY_ID");
        String value = getIntent().getStringExtra("KEY_VALUE");

        ((TextView) this.findViewById(R.id.idCard)).setText(value);
        ((TextView) this.findViewById(R.id.name)).setText(name);
        // The view model must exist before initView, which sends the first month request. bindData
        // observes afterwards and still gets that reply, because LiveData hands a new observer its
        // latest value.
        initViewModel(PositionViewModel.class);
        initView();
        bindData();

        // tv_location_time is only assigned in initView, so this must run after it; the text is
        // the current moment in yyyy-MM-dd HH:mm:ss form.
        Date today = new Date();
        String nowTime = format.format(today);
        tv_location_time.setText("" + nowTime);
    }

    private void bindData() {
        mViewModel.isSuccess.observe(this, data -> {
            dismissProgressView();
            showToast("提交成功");
        });
        // Each response covers one month. Its entries replace that month's list, so a month
        // delivered twice still shows each day once.
        mViewModel.workCalendar.observe(this, data -> {
            dismissProgressView();
            // Each entry copies the day string and, when present, the clock-in and clock-out time
            // and address. A missing detail leaves those fields unset, which the cell renderer
            // treats as having no record.
            List<ProductDateEntity> dataList = Lists.newArrayList();
            Map<String, List> freshMonths = new HashMap<>();
            for (CalendarWorkMainEntity entity : data) {
                ProductDateEntity productDateEntity = new ProductDateEntity();
                productDateEntity.date = entity.getDate();
                if(entity.getClockInDetail() != null) {
                    productDateEntity.beginTime = entity.getClockInDetail().getClockTime();
                    productDateEntity.beginAddress = entity.getClockInDetail().getAddress();
                }
                if(entity.getClockOutDetail() != null) {
                    productDateEntity.endTime = entity.getClockOutDetail().getClockTime();
                    productDateEntity.endAddress = entity.getClockOutDetail().getAddress();
                }
                dataList.add(productDateEntity);
            }
            for (ProductDateEntity productDateEntity : dataList) {
                // The key is the text before the last hyphen, so a yyyy-MM-dd day gives its
                // yyyy-MM month. This is the same form used for the first request and checked on
                // month change.
                String key = TextUtils.substring(productDateEntity.date, 0, TextUtils.lastIndexOf(productDateEntity.date, '-'));
                // Looking up freshMonths rather than mYearMonthMap means the first entry of a
                // month in this reply starts a new list. Later entries of the same month are
                // appended to that list.
                List mList = freshMonths.get(key);
                if (mList == null) {
                    mList = new ArrayList();
                    mList.add(productDateEntity);
                    mYearMonthMap.put(key, mList);
                    freshMonths.put(key, mList);
                } else {
                    mList.add(productDateEntity);
                }
            }

            // The calendar reads mYearMonthMap through getDataSource, so this redraw picks up the
            // new lists without them being passed in.
            calendarView.notifyDataSetChanged();
        });
    }

    private void initView() {
        calendarView = (CommonCalendarView) this.findViewById(R.id.calendarview);
        calendarView.setMinDate(DateUtils.stringtoDate("2020-01-01", "yyyy-MM-dd"));
        calendarView.setMaxDate(DateUtils.stringtoDate("2030-12-30", "yyyy-MM-dd"));
        calendarView.setWhiteTheme();

        tv_location_time = (TextView) this.findViewById(R.id.tv_location_time);
        tv_location = (TextView) this.findViewById(R.id.tv_location);

        textView = (TextView) this.findViewById(R.id.text);

        calendarView.init(new CommonCalendarView.DatePickerController() {
            @Override
            public Map<String, List> getDataSource() {
                // Returns the field itself, so the lists bindData puts there later are visible on
                // the next notifyDataSetChanged.
                return mYearMonthMap;
            }

            @Override
            public int getMaxYear() {
                return 2030;   // 控制日历最大时间 2030年  可根据需求修改
            }

            @Override
            public void onDayOfMonthAndDataSelected(int year, int month, int day, List data) {
                // With no data for the day there is nothing to show, and the text view keeps its
                // previous content.
                if (data == null) {
                    return;
                }
                // Builds the zero-padded day string that entities carry, so month 3 and day 5
                // become "03" and "05", joined to the year with hyphens. Only an exact match sets
                // the text, and with several matches the last one wins.
                String date = String.format("%s-%s-%s", year, DateUtils.leftPad("" + month, 2, "0"), DateUtils.leftPad(String.valueOf(day), 2, "0"));
                for (int i = 0; i < data.size(); i++) {
                    ProductDateEntity entity = (ProductDateEntity) data.get(i);
                    if (entity != null) {
                        if (TextUtils.equals(entity.date, date)) {
                            textView.setText(entity.format());
                        }
                    }
                }
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                // 这里处理的是在日期没有数据的情况  可以根据需要自行添加逻辑
            }

            @Override
            public void showOtherFields(Object data, View view, int year, int month, int day) {
                // The cast relies on the data source holding only ProductDateEntity items, which
                // is what bindData stores.
                ProductDateEntity entity = (ProductDateEntity) data;
                String currentDate = String.format("%s-%s-%s", year, DateUtils.leftPad("" + month, 2, "0"), DateUtils.leftPad(String.valueOf(day), 2, "0"));
                // Only the cell whose date equals the entity date is decorated; any other cell is
                // left as the calendar drew it.
                if (TextUtils.equals(entity.date, currentDate)) {
                    CommonCalendarView.GridViewHolder holder = (CommonCalendarView.GridViewHolder) view.getTag();
                    if (!TextUtils.isEmpty(entity.beginTime)) {
                        // Full yyyy-MM-dd HH:mm:ss timestamps are cut to hours and minutes, so a
                        // clock time of 08:31:00 shows as "08:31".
                        holder.mTime1.setText(TimeUtil.format(TimeUtil.parse(entity.beginTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    }
                    if (!TextUtils.isEmpty(entity.endTime)) {
                        holder.mTime2.setText(TimeUtil.format(TimeUtil.parse(entity.endTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    }
                    //日期早于今天且没有打卡记录时标红（周六、周日除外）
                    long dateTime = TimeUtil.parse(entity.date, "yyyy-MM-dd");
                    // Midnight of today is the cutoff, so today itself never turns red even when
                    // there is no record yet.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);

                    // Red needs a past weekday with neither a clock-in nor a clock-out time.
                    Calendar cellDay = Calendar.getInstance();
                    cellDay.setTimeInMillis(dateTime);
                    // For example, a Wednesday before today with both times empty turns red. The
                    // same day with only a clock-out time stays grey, and so does any Saturday or
                    // Sunday.
                    if (dateTime < c.getTimeInMillis() && TextUtils.isEmpty(entity.beginTime) && TextUtils.isEmpty(entity.endTime) && (cellDay.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cellDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
                        holder.mTextView.setTextColor(holder.mTextView.getContext().getResources().getColor(R.color.color_red));
                    }  else {
                        // Every matching cell gets an explicit color, so a red set earlier on this
                        // holder does not carry over.
                        holder.mTextView.setTextColor(holder.mTextView.getContext().getResources().getColor(R.color.color_999999));
                    }

                    view.setEnabled(true);
                    holder.mTextView.setEnabled(true);
                }
            }
        });
        // A month is requested only when it has no key yet, so months already loaded are not
        // fetched again. The callback value serves both as the map key and as the request's month.
        calendarView.setOnMonthChange(day -> {
            if (!mYearMonthMap.containsKey(day)) {
                // 该月数据未加载时请求该月数据
                showProgressView();
                mViewModel.workCalendar(day, id);
            }
        });
        // 默认日期是当天
        calendarView.setCursorDay(dateFormatForMonth.format(Calendar.getInstance().getTimeInMillis()));
        dateFormatForMonth.format(Calendar.getInstance().getTimeInMillis());
        // The first request covers the current month in yyyy-MM form. It skips the containsKey
        // check because the map starts empty.
        showProgressView();
        Date date = new Date();
        mViewModel.workCalendar(dateFormatForMonth2.format(date), id);
    }

    /**
     * Binds a CalendarWorkMainEntity to a three-line item: the date, then hour and address for
     * clock-in, then the same for clock-out. Each clock line is set only when that detail exists.
     */
    class SignedAdapter extends BaseRecyclerViewAdapter<CalendarWorkMainEntity> {
        @NonNull
        @Override
        public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommonViewHolder(inflater(R.layout.item_line2_whit_title, parent));
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
            CalendarWorkMainEntity entity = getItem(position);
            holder.setTextView(R.id.text_line_0_left, entity.getDate());
            if(entity.getClockInDetail()!= null){
                holder.setTextView(R.id.text_line_1_left, entity.getClockInDetail().getHour() + " " + entity.getClockInDetail().getAddress());
            }
            if(entity.getClockOutDetail() != null){
                holder.setTextView(R.id.text_line_2_left, entity.getClockOutDetail().getHour() + " " + entity.getClockOutDetail().getAddress());
            }
        }
    }

}
