/*
 * Drives a location clock-in screen: it gets location permissions, takes a single AMap fix,
 * reverse-geocodes it, and, once the user confirms clock-in or clock-out, posts the formatted
 * address and coordinates through PositionViewModel. The same screen shows a per-day attendance
 * summary filtered by company, line, bid section and post, a monthly calendar of clock times, a
 * yearly history grid and an ID-card lookup. onViewCreated wires the view models and views first,
 * then calls checkPermission, which leads to initLocation, the location listener and
 * setCurrentLocationDetails, in that order. Results come back through LiveData observers set up in
 * bindData. The needPost flag decides whether a finished geocode only updates the labels or also
 * submits a clock record, and mYearMonthMap caches calendar entries by yyyy-MM month.
 */
package com.biz.cddtfy.module.position;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.NetworkUtil;
import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.CalendarWorkMainEntity;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.cddtfy.entity.TabEntity;
import com.biz.cddtfy.entity.TimeHisItemData;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.login.RegisterPhotoUtil;
import com.biz.cddtfy.module.main.MenuEntity;
import com.biz.cddtfy.utils.OnSingleClickListener;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.cddtfy.view.CommonCalendarView;
import com.biz.cddtfy.view.DateUtils;
import com.biz.cddtfy.view.ProductDateEntity;
import com.biz.util.DatePickerUtils;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.Utils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mViewModel, baseActivity, findViewById, the progress views and showToast are not declared here
 * and come from the base class; every view field below is assigned in initView from the
 * fragment_position_card layout.
 */
public class PositionFragment extends BaseLiveDataFragment<PositionViewModel> {

    View btnIdCard, btnSearch;
    TextView idCardEdit;
    /**
     * Holds the permissions that are still missing; checkPermission gathers them and passes them
     * to requestPermissions as one array.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Organisations for the company picker, filled by the CommonViewModel observer; while this is
     * still null, a tap on the picker requests the list again instead of opening it.
     */
    private List<OrgEntity> orgList;

    SimpleDateFormat format;

    /**
     * ll_err and rv_cuccess are shown as alternatives: the error panel when the network check
     * fails, the located panel after any location callback.
     */
    TextView tv_error;
    ConstraintLayout rv_cuccess;
    LinearLayout ll_err;
    /**
     * A flat tree of line and bid-section nodes: root nodes feed the line picker, and level-2
     * nodes whose parentId matches the chosen line feed the bid picker.
     */
    private List<Node> lineList;
    private CommonAdapter<TimeHisItemData> mAdapter;
    private RegisterPhotoUtil registerPhotoUtil;
    private TextSelectViewHolder selectBidViewHolder, selectLineViewHolder, selectOrgViewHolder;
    private ViewGroup filterLayout;
    private RecyclerView recyclerView;
    private CommonTabLayout tabLayout;
    RadioButton radio1;
    private View layout1, layout2;
    private CommonCalendarView calendarView;
    private View layoutManagerTime1, layoutManagerTime2;
    private TextView tvManagerTime1, tvManagerTime2;
    /**
     * Last address text: AMap's address, or "latitude longitude" when that is empty, reset to
     * empty whenever the network check or a fix fails.
     */
    String address = "";
    View btn_submit, btn_relocation;

    private TextSelectViewHolder selectPositionViewHolder;

    private TextView tvManagerCount1, tvManagerCount2, tvManagerCount3, tvManagerCount4, tvManagerCount5, tvManagerCount6, tvManagerCount7, tvManagerCount8;

    TextView tv_location_time, tv_position_msg, tv_position_time_msg, tv_location, tv_pot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_position_card, container, false);
    }

    private CommonViewModel commonViewModel;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("定位打卡");

        // Pan mode shifts the window to keep the focused ID-card field visible instead of resizing
        // the layout.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Comes before initView and bindData, which both use mViewModel.
        initViewModel(PositionViewModel.class);

        commonViewModel = registerViewModelWithError(CommonViewModel.class);
        // Both lists are requested up front so the line, bid and company pickers can open with
        // data; the observers only keep the latest reply.
        commonViewModel.getSetLineSectionLinesByLevel();
        commonViewModel.getSetLineSectionLinesEntity().observe(this, lineList -> this.lineList = lineList);
        commonViewModel.findOrgListByUser();
        commonViewModel.getOrgEntityList().observe(this, orgList -> {
            // The org reply also hides the progress view, whichever request showed it.
            dismissProgressView();
            this.orgList = orgList;
        });


        // initView has to run before bindData's observers can fire, because they write into views
        // and into mAdapter, which initView assigns.
        initView();
        bindData();

        // Stamps the current time into both time labels; the relocation button repeats these same
        // steps.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String dateStr = format.format(date);

        tv_location_time.setText("" + dateStr);
        tv_position_time_msg.setText("" + dateStr);

        // When offline at start, the error panel replaces the success panel and the address labels
        // are cleared, but checkPermission below still runs and may start a fix.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ll_err.setVisibility(View.VISIBLE);
            rv_cuccess.setVisibility(View.GONE);
            tv_error.setText("当前网络异常，定位失败。");
            address = "";
            tv_location.setText("");
            tv_position_msg.setText("");
        }

        // Which manager sections show depends on the menu entry that opened this screen: a
        // functionUrl containing clockCalendar shows sections 1 to 3 and hides 4 and 5, clockScene
        // does the reverse, and any other value leaves the layout's own visibility.
        MenuEntity entity = getIntent().getParcelableExtra("KEY_VALUE");
        if (entity.getFunctionUrl().contains("clockCalendar")) {
            findViewById(R.id.manager1).setVisibility(View.VISIBLE);
            findViewById(R.id.manager2).setVisibility(View.VISIBLE);
            findViewById(R.id.manager3).setVisibility(View.VISIBLE);
            findViewById(R.id.manager4).setVisibility(View.GONE);
            findViewById(R.id.manager5).setVisibility(View.GONE);
        } else if (entity.getFunctionUrl().contains("clockScene")) {
            findViewById(R.id.manager4).setVisibility(View.VISIBLE);
            findViewById(R.id.manager5).setVisibility(View.VISIBLE);
            findViewById(R.id.manager1).setVisibility(View.GONE);
            findViewById(R.id.manager2).setVisibility(View.GONE);
            findViewById(R.id.manager3).setVisibility(View.GONE);
        }

        // Starts the first location fix once all four permissions are held; needPost is still
        // false here, so this fix only fills in the labels.
        checkPermission();
    }

    @SuppressLint("SetTextI18n")
    private void bindData() {
        // A successful clock post refetches the current month with a yyyy-MM key; the workCalendar
        // observer then replaces that month's cached entries, so the new clock time appears on the
        // calendar.
        mViewModel.isSuccess.observe(this, isSuccess -> {
            dismissProgressView();
            showToast("提交成功");
            mViewModel.workCalendar(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
        });
        mViewModel.timeHistList.observe(this, timeHistList -> {
            dismissProgressView();
            mAdapter.setNewData(timeHistList);
        });
        mViewModel.todayTime.observe(this, todayTimeEntity -> {
            dismissProgressView();
            // Fills the eight summary counters from the day summary that todayTime requested.
            tvManagerCount1.setText("" + todayTimeEntity.getOughtClockTotalCount());
            tvManagerCount2.setText("" + todayTimeEntity.getClockTotalCount());
            tvManagerCount3.setText("" + todayTimeEntity.getChengduCount());
            tvManagerCount4.setText("" + todayTimeEntity.getNotChengduCount());
            tvManagerCount5.setText("" + todayTimeEntity.getNumJS());
            tvManagerCount6.setText("" + todayTimeEntity.getNumZB());
            tvManagerCount7.setText("" + todayTimeEntity.getNumJL());
            tvManagerCount8.setText("" + todayTimeEntity.getNumSG());
        });
        mViewModel.workCalendar.observe(this, workCalendarList -> {
            dismissProgressView();
            // Turns each day record into a ProductDateEntity; beginTime and endTime stay unset
            // when the clock-in or clock-out detail is missing, and the calendar cell reads that
            // as no record.
            List<ProductDateEntity> dateList = Lists.newArrayList();
            for (CalendarWorkMainEntity workCalendarMainEntity : workCalendarList) {
                ProductDateEntity entity = new ProductDateEntity();
                entity.date = workCalendarMainEntity.getDate();
                if (workCalendarMainEntity.getClockInDetail() != null) {
                    entity.beginTime = workCalendarMainEntity.getClockInDetail().getClockTime();
                }
                if (workCalendarMainEntity.getClockOutDetail() != null) {
                    entity.endTime = workCalendarMainEntity.getClockOutDetail().getClockTime();
                }
                dateList.add(entity);
            }
            // The first pass drops every month present in the reply, and the second pass then
            // rebuilds them, so a refetched month replaces its old entries instead of gaining
            // duplicates. The key is the date up to its last '-': in a yyyy-MM-dd string that
            // index is 7, so the key is the first seven characters, yyyy-MM.
            for (ProductDateEntity entity : dateList) {
                mYearMonthMap.remove(TextUtils.substring(entity.date, 0, TextUtils.lastIndexOf(entity.date, '-')));
            }
            // Groups the entries by month key. A month whose reply is empty adds no key, so the
            // month-change listener will request it again the next time that month is shown.
            for (ProductDateEntity entity : dateList) {
                String strYearMonth = TextUtils.substring(entity.date, 0, TextUtils.lastIndexOf(entity.date, '-'));
                List mgal = mYearMonthMap.get(strYearMonth);
                if (mgal == null) {
                    mgal = new ArrayList<ProductDateEntity>();
                    mgal.add(entity);
                    mYearMonthMap.put(strYearMonth, mgal);
                } else {
                    mgal.add(entity);
                }
            }
            calendarView.notifyDataSetChanged();
        });
        // An ID-card lookup that resolves to a single record opens CardResultFragment with that
        // record's id, card number and name.
        mViewModel.idCardEntityLiveData.observe(this, idCardEntity -> {
            dismissProgressView();
            IntentBuilder.Builder()
                    .putExtra("KEY_ID", idCardEntity.getId())
                    .putExtra("KEY_VALUE", idCardEntity.getIdCard())
                    .putExtra("KEY_NAME", idCardEntity.getName())
                    .startParentActivity(getActivity(), CardResultFragment.class);
        });
        mViewModel.persionEntityListLiveData.observe(this, persionEntityList -> {
            // Exactly one person opens the result screen directly. A null, empty or multi-person
            // reply opens PersonListFragment with a copy of the list, or with an empty list when
            // the reply is null.
            if (Lists.isNotEmpty(persionEntityList) && Lists.getLength(persionEntityList) == 1) {
                dismissProgressView();
                PersonEntity personEntity = persionEntityList.get(0);
                IntentBuilder.Builder()
                        .putExtra("KEY_ID", personEntity.getId().toString())
                        .putExtra("KEY_VALUE", personEntity.getIdCard())
                        .putExtra("KEY_NAME", personEntity.getName())
                        .startParentActivity(getActivity(), CardResultFragment.class);
            } else {
                dismissProgressView();
                IntentBuilder.Builder().putParcelableArrayListExtra("KEY_LIST", persionEntityList == null ? new ArrayList<PersonEntity>() : new ArrayList<PersonEntity>(persionEntityList))
                        .startParentActivity(getActivity(), PersonListFragment.class);
            }
        });
    }

    /**
     * Looks up every view, builds the tabs, calendar, history grid and filter pickers, wires their
     * listeners, then loads the first calendar month and the day summary.
     */
    private void initView() {
        idCardEdit = findViewById(R.id.edit_card_id);
        btnIdCard = findViewById(R.id.btn_card_id);
        btnSearch = findViewById(R.id.btn_card_search);
        radio1 = findViewById(R.id.radio1);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layoutManagerTime1 = findViewById(R.id.layoutManagerTime1);
        layoutManagerTime2 = findViewById(R.id.layoutManagerTime2);
        tvManagerTime1 = findViewById(R.id.tvManagerTime1);
        tvManagerTime2 = findViewById(R.id.tvManagerTime2);
        recyclerView = findViewById(R.id.recyclerView);

        tvManagerCount1 = findViewById(R.id.tvManagerCount1);
        tvManagerCount2 = findViewById(R.id.tvManagerCount2);
        tvManagerCount3 = findViewById(R.id.tvManagerCount3);
        tvManagerCount4 = findViewById(R.id.tvManagerCount4);
        tvManagerCount5 = findViewById(R.id.tvManagerCount5);
        tvManagerCount6 = findViewById(R.id.tvManagerCount6);
        tvManagerCount7 = findViewById(R.id.tvManagerCount7);
        tvManagerCount8 = findViewById(R.id.tvManagerCount8);

        filterLayout = findViewById(R.id.ll_content);

        calendarView = findViewById(R.id.calendarView);
        // The calendar's range is fixed; getMaxYear below returns the same final year as this max
        // date.
        calendarView.setMinDate(DateUtils.stringtoDate("2020-01-01", "yyyy-MM-dd"));
        calendarView.setMaxDate(DateUtils.stringtoDate("2030-12-30", "yyyy-MM-dd"));
        calendarView.setWhiteTheme();
        tabLayout = findViewById(R.id.tabLayout);
        // Tab 0 shows today's records (layout1) and tab 1 the yearly history (layout2).
        ArrayList<CustomTabEntity> tabEntities = Lists.newArrayList();
        tabEntities.add(new TabEntity("今日打卡记录"));
        tabEntities.add(new TabEntity("历史打卡记录"));
        tabLayout.setTabData(tabEntities);

        tv_location_time = findViewById(R.id.tv_location_time);
        tv_position_msg = findViewById(R.id.tv_position_msg);
        tv_position_time_msg = findViewById(R.id.tv_position_time_msg);
        btn_relocation = findViewById(R.id.btn_relocation);
        btn_submit = findViewById(R.id.btn_submit);
        tv_error = findViewById(R.id.tv_error);
        rv_cuccess = findViewById(R.id.rv_cuccess);
        ll_err = findViewById(R.id.ll_err);
        tv_location = findViewById(R.id.tv_location);
        tv_pot = findViewById(R.id.tv_pot);

        // Submit only asks for confirmation, and radio1 picks clock-in or clock-out. On confirm,
        // needPost is set and checkPermission takes a fresh fix, whose reverse-geocode callback
        // does the actual post.
        btn_submit.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                boolean b = radio1.isChecked();
                DialogUtil.createDialogView(getContext(), "确认进行" + (b ? "上班" : "下班") + "打卡？",
                        (dialog, which) -> dialog.dismiss(), R.string.text_btn_cancel,
                        (dialog, which) -> {
                            dialog.dismiss();
                            needPost = true;
                            checkPermission();
                        }, R.string.text_btn_confirm);
            }

        });
        btn_relocation.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Relocation refreshes the time labels. When offline, it shows the error panel and
                // returns before asking for a fix; otherwise it takes a new fix through
                // checkPermission.
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String dateStr = format.format(date);

                tv_location_time.setText("" + dateStr);
                tv_position_time_msg.setText("" + dateStr);

                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ll_err.setVisibility(View.VISIBLE);
                    rv_cuccess.setVisibility(View.GONE);
                    tv_error.setText("当前网络异常，定位失败。");
                    address = "";
                    tv_location.setText("");
                    tv_pot.setText("");
                    return;
                }
                checkPermission();
            }

        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs resets that tab's filter to the present: tab 0 to today's date
                // with a fresh summary, tab 1 to the current year with its history.
                if (position == 0) {
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    // Holds today's date in yyyy-MM-dd form, despite the name.
                    String mYestoday = dateFormatForMonth.format(Calendar.getInstance().getTimeInMillis());
                    tvManagerTime1.setText("" + mYestoday);
                    showProgressView();
                    todayTime();
                } else {
                    layout2.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.GONE);
                    int i = Calendar.getInstance().get(Calendar.YEAR);
                    tvManagerTime2.setText("" + i);
                    showProgressView();
                    mViewModel.timeHistList(i);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Marks the first tab as current; the layouts and the date label for that tab are also set
        // directly further down.
        tabLayout.setCurrentTab(0);
        RxUtil.click(layoutManagerTime1).subscribe(o -> {
            dismissKeyboard();
            // The picker hands back a millisecond time as text, which is parsed with Long.valueOf
            // and shown as yyyy-MM-dd; todayTime then reads that label as its date filter.
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select, 19, d -> {
                if (null != tvManagerTime1) {
                    String time = TimeUtil.format(Long.valueOf(d), "yyyy-MM-dd");
                    tvManagerTime1.setText(time);
                    showProgressView();
                    todayTime();
                }
            });
        });
        RxUtil.click(layoutManagerTime2).subscribe(o -> {
            dismissKeyboard();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            List<String> yearList = Lists.newArrayList();
            // Offers the current year and the ten before it, eleven entries in all: for year Y,
            // the list runs from Y-10 to Y. The chosen text is converted to an int for
            // timeHistList.
            for (int i = currentYear - 10; i <= currentYear; i++) {
                yearList.add("" + i);
            }
            TextSelectUtils.showBottomChooseStr2(this.getContext(), tvManagerTime2, yearList, new TextSelectUtils.ISelectListener() {
                @Override
                public void onSelect(String yearStr) {
                    showProgressView();
                    mViewModel.timeHistList(Utils.getInteger(yearStr));
                }
            });
        });
        mAdapter = new CommonAdapter<TimeHisItemData>(R.layout.item_time_his_layout, (holder, item) -> {
            holder.setText(R.id.time, "" + item.month);
            TextView count = holder.getView(R.id.count);
            // A count of zero or below shows the "none" text in one colour; a positive count shows
            // the number in another.
            if (item.count <= 0) {
                count.setText("无");
                count.setTextColor(count.getContext().getResources().getColor(R.color.color_316EE1));
            } else {
                count.setText("" + item.count);
                count.setTextColor(count.getContext().getResources().getColor(R.color.color_FB4D4C));
            }
        });
        this.recyclerView.setNestedScrollingEnabled(false);
        // Six cells per row, so twelve entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        this.recyclerView.setAdapter(mAdapter);

        calendarView.init(new CommonCalendarView.DatePickerController() {

            @Override
            public void showOtherFields(Object item, View cellView, int year, int month, int day) {
                // Called for each cell with a cached entry, and acts only when the entry's date
                // equals the cell's day, built with a zero-padded month and day: month 3 and day 7
                // of year Y give Y-03-07.
                ProductDateEntity mgcal = (ProductDateEntity) item;
                if (TextUtils.equals(mgcal.date, String.format("%s-%s-%s", year, DateUtils.leftPad("" + month, 2, "0"), DateUtils.leftPad(String.valueOf(day), 2, "0")))) {
                    CommonCalendarView.GridViewHolder gridHolder = (CommonCalendarView.GridViewHolder) cellView.getTag();
                    if (!TextUtils.isEmpty(mgcal.beginTime)) {
                        // Clock times are stored as yyyy-MM-dd HH:mm:ss and shown as HH:mm in the
                        // cell's two time slots.
                        gridHolder.mTime1.setText(TimeUtil.format(TimeUtil.parse(mgcal.beginTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    }
                    if (!TextUtils.isEmpty(mgcal.endTime)) {
                        gridHolder.mTime2.setText(TimeUtil.format(TimeUtil.parse(mgcal.endTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    }
                    // Midnight today is the cutoff. An earlier day with neither clock time is red
                    // on weekdays and grey on Saturday or Sunday; today, later days and days with
                    // any clock time stay grey.
                    long date = TimeUtil.parse(mgcal.date, "yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // past days without any clock record are marked red
                    if (date < calendar.getTimeInMillis() && TextUtils.isEmpty(mgcal.beginTime) && TextUtils.isEmpty(mgcal.endTime)) {
                        Calendar cellDay = Calendar.getInstance();
                        cellDay.setTimeInMillis(date);
                        if (cellDay.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && cellDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                            gridHolder.mTextView.setTextColor(gridHolder.mTextView.getContext().getResources().getColor(R.color.color_red));
                        } else {
                            gridHolder.mTextView.setTextColor(gridHolder.mTextView.getContext().getResources().getColor(R.color.color_999999));
                        }
                    } else {
                        gridHolder.mTextView.setTextColor(gridHolder.mTextView.getContext().getResources().getColor(R.color.color_999999));
                    }

                    // Cells with a matching entry are enabled, along with their day text.
                    cellView.setEnabled(true);
                    gridHolder.mTextView.setEnabled(true);
                }
            }

            @Override
            public Map<String, List> getDataSource() {
                // The calendar reads its entries from the same map that the workCalendar observer
                // fills.
                return mYearMonthMap;
            }

            @Override
            public int getMaxYear() {
                return 2030;
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {

            }

            @Override
            public void onDayOfMonthAndDataSelected(int year, int month, int day, List items) {
                if (items == null) {
                    return;
                }
            }

        });
        // A month change fetches only months not yet in mYearMonthMap, so going back to a month
        // already loaded uses the cached entries.
        calendarView.setOnMonthChange((String month) -> {
            if (!mYearMonthMap.containsKey(month)) {
                showProgressView();
                mViewModel.workCalendar(month);
            }
        });
        calendarView.setCursorDay(dateFormatForMonth.format(Calendar.getInstance().getTimeInMillis()));
        // The shown month loads here; setOnMonthChange only fires when the user changes month.
        mViewModel.workCalendar(dateFormatForMonth2.format(new Date()));
        // todayTime reads its date filter from tvManagerTime1, so this label is set to today
        // before the first call at the end of this method.
        String mYestoday = dateFormatForMonth.format(Calendar.getInstance().getTimeInMillis());
        tvManagerTime1.setText("" + mYestoday);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        RxUtil.click(btnIdCard).subscribe(o -> {
            // RegisterPhotoUtil is created on the first tap and kept, so onActivityResult can hand
            // it the photo result later.
            if (null == registerPhotoUtil) {
                registerPhotoUtil = new RegisterPhotoUtil(getBaseActivity());
            }
            registerPhotoUtil.showBottomPop();
        });
        RxUtil.click(btnSearch).subscribe(o -> {
            showProgressView();
            mViewModel.idCardSearch(idCardEdit.getText().toString(), 1);
        });

        // Each of the four filter pickers refetches the day summary after a choice. todayTime
        // reads all four holders, so it is first called only after all of them exist.
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(filterLayout, "所在公司", false, view -> {
            if (null != orgList) {
                TextSelectUtils.showBottomChooseOrg(getContext(), orgList, selectOrgViewHolder, o -> todayTime());
            } else {
                // If the org list has not arrived yet, a tap requests it through findOrgList and
                // opens nothing.
                commonViewModel.findOrgList();
            }
        });
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(filterLayout, "所在线路", false, view -> {
            if (null != lineList) {
                // Only root nodes are lines. A new line choice clears the bid's text and tag,
                // because bids belong to one line, and then refetches.
                List<Node> rootNodeList = new ArrayList<>();
                for (Node node : lineList) {
                    if (node.isRoot()) {
                        rootNodeList.add(node);
                    }
                }
                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), rootNodeList, selectLineViewHolder,
                        o -> {
                            selectBidViewHolder.setContent("");
                            selectBidViewHolder.getTvContent().setTag(null);
                            todayTime();
                        });
            } else {
                // Without line data, a tap requests it again instead of opening a picker.
                commonViewModel.getSetLineSectionLinesByLevel();
            }
        });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(filterLayout, "所在标段", false, view -> {
            if (null != lineList) {
                // Bids are the level-2 nodes whose parentId, a string, equals the chosen line's
                // id; with no line data, the tap does nothing.
                Long lineId = TextSelectUtils.getNodeByTag(selectLineViewHolder).getIdLong();
                List<Node> rootNodeList = new ArrayList<>();
                for (Node node : lineList) {
                    if (node.level == 2 && node.parentId.equals(lineId + "")) {
                        rootNodeList.add(node);
                    }
                }
                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), rootNodeList, selectBidViewHolder,
                        o -> todayTime());
            }
        });
        selectPositionViewHolder = TextSelectViewHolder.createViewHolder2(filterLayout, "所在岗位", false, view -> {
            // Post choices come from UserInfoEntity, including an all option, and todayTime sends
            // the chosen text itself as the filter.
            List<String> workStringList = UserInfoEntity.getWorkListWithAll();
            TextSelectUtils.showBottomChooseStr(this.getContext(), workStringList,
                    selectPositionViewHolder,
                    o -> {
                        showProgressView();
                        todayTime();
                    });
        });


        showProgressView();
        todayTime();
    }

    /**
     * Collects whichever of the four permissions are not yet granted and requests them under code
     * 1, which onRequestPermissionsResult handles; when nothing is missing, it goes straight to
     * initLocation.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionList.isEmpty()) {
            if (permissionList != null && permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
            }
        } else {
            initLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after the ID-card button has created registerPhotoUtil; the
        // callback's file path starts a photo-based ID search.
        if (null != registerPhotoUtil) {
            registerPhotoUtil.onActivityResult(requestCode, resultCode, data, absolutePath -> {
                showProgressView();
                mViewModel.idCardFileSearch(absolutePath);
            });
        }
    }

    /**
     * Full-day yyyy-MM-dd format, used for the date label and the calendar cursor.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Month format yyyy-MM: the shape of the mYearMonthMap keys and of the argument to
     * workCalendar.
     */
    private SimpleDateFormat dateFormatForMonth2 = new SimpleDateFormat("yyyy-MM");
    /**
     * Calendar cache mapping a yyyy-MM key to that month's ProductDateEntity list, shared by the
     * workCalendar observer, the month-change listener and the calendar's data source.
     */
    private Map<String, List> mYearMonthMap = new HashMap<>();

    /**
     * Builds the day-summary query from the date label and the four filters: company id, line id
     * (sent as sectionId), bid id and the post text.
     */
    public void todayTime() {
        String dateStr = tvManagerTime1.getText().toString().trim();
        Long companyId = TextSelectUtils.getOrgEntityByTag(selectOrgViewHolder).getId();
        Long sectionId = TextSelectUtils.getNodeByTag(selectLineViewHolder).getIdLong();
        Long bidId = TextSelectUtils.getNodeByTag(selectBidViewHolder).getIdLong();
        String position = selectPositionViewHolder.getContentText();
        mViewModel.todayTime(dateStr, companyId, sectionId, bidId, position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Every result must be granted: a single denial shows a dialog and stops, all
                // granted starts location, and an empty result array shows a failure dialog.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            DialogUtil.createDialogView(baseActivity, "必须同意所有权限才能定位");
                            return;
                        }
                    }
                    initLocation();
                } else {
                    DialogUtil.createDialogView(baseActivity, "定位权限获取失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by the confirm dialog. While it is true, the next reverse geocode either posts a clock
     * record (when it has a non-empty address) or shows an error (when it has no result), and
     * either path clears the flag.
     */
    private boolean needPost;

    private void setCurrentLocationDetails(LatLonPoint point) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity().getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                if (result != null) {
                    String formatAddress = result.getRegeocodeAddress().getFormatAddress();
                    // Overwrites the address labels that the location listener just set with the
                    // geocoder's formatted address, since this asynchronous reply arrives after
                    // them.
                    tv_location.setText(formatAddress);
                    tv_position_msg.setText(formatAddress);

                    if (needPost) {
                        boolean clockIn = radio1.isChecked();
                        String city = result.getRegeocodeAddress().getCity();
                        // wasPot is 1 when the city contains the 成都 text and 0 otherwise, and it
                        // is sent with the post.
                        int wasPot = city.contains("成都") ? 1 : 0;
                        // An empty formatted address returns before posting and leaves needPost
                        // set, so a later fix can still post.
                        if ("".equals(formatAddress)) {
                            return;
                        }
                        showProgressView();
                        // Sends the coordinates as decimal strings with CLOCK_IN or CLOCK_OUT
                        // taken from the radio button, then clears needPost so that one
                        // confirmation sends one record.
                        mViewModel.postLocation(wasPot, formatAddress, clockIn ? "CLOCK_IN" : "CLOCK_OUT", point.getLatitude() + "", point.getLongitude() + "");
                        needPost = false;
                    }

                } else {
                    // With no geocode result, only a pending post reports an error; a plain
                    // relocation keeps the listener's labels.
                    if (needPost) {
                        error("打卡失败，没有获取到定位信息");
                        needPost = false;
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        RegeocodeQuery query = new RegeocodeQuery(point, 1500, "autonavi");// 第一个参数表示点坐标，第二个参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * One client at a time: initLocation releases the previous client before creating another, and
     * onDestroy releases the last one.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private void initLocation() {
        // Each fix builds a new client; stopping and destroying the old one first keeps repeated
        // relocations from leaving several clients running.
        stopLocation();
        destroyLocation();
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    // A zero error code is a valid fix. It starts the reverse geocode and shows
                    // the success panel with AMap's own address, or "latitude longitude" when that
                    // address is empty.
                    setCurrentLocationDetails(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                    Log.e("=---", GsonUtil.toJson(amapLocation));
                    ll_err.setVisibility(View.GONE);
                    rv_cuccess.setVisibility(View.VISIBLE);

                    address = amapLocation.getAddress();
                    if (TextUtils.isEmpty(address)) {
                        address = amapLocation.getLatitude() + " " + amapLocation.getLongitude();
                    }
                    tv_location.setText("" + address);
                    tv_position_msg.setText("" + address);
                } else {
                    // A failed fix clears address and shows the SDK's error info and location
                    // detail in the two labels.
                    address = "";
                    tv_location.setText(amapLocation.getErrorInfo());
                    tv_position_msg.setText(amapLocation.getLocationDetail());

                    ll_err.setVisibility(View.GONE);
                    rv_cuccess.setVisibility(View.VISIBLE);
                    tv_error.setText("当前网络异常，定位失败。");
                }
            } else {
                // A null location clears the address and shows the generic failure text.
                address = "";
                tv_location.setText("");
                tv_position_msg.setText("未知异常错误，定位失败。");

                ll_err.setVisibility(View.GONE);
                rv_cuccess.setVisibility(View.VISIBLE);
                tv_error.setText("未知异常错误，定位失败。");
            }
        }
    };

    /**
     * Asks for one high-accuracy, GPS-first fix with an address. Because caching is off and only
     * one location is returned, each call gets a fresh position, and HTTP waits up to 30000 ms.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);
        mOption.setHttpTimeOut(30000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(true);
        // setLocationProtocol is static, so HTTPS is set at class level rather than on this
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTPS);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(false);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
        return mOption;
    }

    /**
     * Re-applies the same single-fix settings as getDefaultOption to the current locationOption,
     * but with a 10000 ms HTTP timeout instead of 30000. It needs locationOption to exist, which
     * is only the case between initLocation and destroyLocation.
     */
    private void resetOption() {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setLocationCacheEnable(false);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setSensorEnable(false);
        locationOption.setHttpTimeOut(10000);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (locationClient != null)
            // 停止定位
            locationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭定位
        stopLocation();
        // 销毁定位
        destroyLocation();
    }

    private void destroyLocation() {
        if (null != locationClient) {
            // AMapLocationClient 在此实例化，销毁时必须调用其 onDestroy
            locationClient.onDestroy();
            // Clearing both fields makes later stopLocation and destroyLocation calls do nothing
            // until initLocation creates a new client.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 获取GPS状态的字符串
     *
     * @param statusCode GPS状态码
     * @return 状态说明，未知状态码返回空字符串
     */
    private String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }
}
