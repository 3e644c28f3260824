/*
 * Builds and shows bottom-sheet dialogs: one wraps a caller's adapter in a divided list, and one
 * is a four-wheel picker for year, month, day and half-day. The picker keeps its choices in static
 * fields and lists that every call shares. Each new picker therefore opens on the last values
 * chosen, and the lists are rebuilt in place before the wheels get their adapters. Changing the
 * year or month rebuilds the day list for that month and resets the day to the first. The OK
 * button reports the formatted date and the half-day to the caller's callback.
 */
package com.biz.base.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.biz.core.R;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.StringUtils;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Field;
import java.util.List;

import rx.functions.Action2;

public class BottomSheetBuilder {
    static String                currentOpinion = "上午";
    /**
     * Half-width of the year range built by initYear; it is public and static, so changing it
     * affects every later picker.
     */
    public static int            step           = 10;
    /**
     * Wheel contents are stored as decimal strings, and the listeners turn a wheel index back into
     * a value by parsing the string at that index.
     */
    static List<String>          years          = Lists.newArrayList();
    static List<String>          months         = Lists.newArrayList();
    static List<String>          days           = Lists.newArrayList();
    static List<String>          opinions       = Lists.newArrayList();
    /**
     * Selected values start as today's parts at class load and are then kept across pickers; they
     * are matched against the lists by text, so a value missing from a list gives index -1 from
     * indexOf.
     */
    static int                   currentYear    = TimeUtil.getCurrentYear();
    static int                   currentMonth   = TimeUtil.getCurrentMonth();
    static int                   currentDay     = TimeUtil.getCurrentDay();

    /**
     * Fills years from the current year minus step up to, but not including, the current year plus
     * step. With step 10 that is 20 entries, with the current year at index 10.
     */
    private static void initYear(int step) {
        int min = TimeUtil.getCurrentYear() - step;
        years.clear();
        for (int i = min; i < TimeUtil.getCurrentYear() + step; i++) {
            years.add("" + i);
        }
    }

    private static void initMonth() {
        months.clear();
        for (int i = 1; i <= 12; i++) {
            months.add("" + i);
        }
    }

    /**
     * Sizes the day list from currentYear and currentMonth, so both must be set before calling;
     * the year and month listeners update them first.
     */
    private static void initDay() {
        days.clear();
        for (int i = 1; i <= getDay(currentYear, currentMonth); i++) {
            days.add("" + i);
        }
    }

    private static void initOpinion() {
        opinions.clear();
        opinions.add("上午");
        opinions.add("下午");
    }

    /**
     * Days in a month by the Gregorian rule. && binds tighter than ||, so February has 29 days
     * when the year is divisible by 4 but not 100, or divisible by 400: year 100 gives 28 and year
     * 400 gives 29. Any month other than 2 or the seven listed, including out-of-range values,
     * gets 30.
     */
    private static int getDay(int year, int month) {
        int day;

        if (month == 2) {
            if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                day = 29;
            } else {
                day = 28;
            }
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                month == 10 || month == 12) {
            day = 31;
        } else {
            day = 30;
        }
        return day;
    }

    /**
     * Wraps the adapter in a vertical list with 1-pixel dividers, shows the dialog at once and
     * returns it already visible, so the caller can dismiss it.
     */
    public static BottomSheetDialog createBottomSheet(Context context, BaseQuickAdapter adapter) {
        RecyclerView mRecycleView;
        mRecycleView = new RecyclerView(context);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.color_divider).size(1).build());
        mRecycleView.setAdapter(adapter);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(mRecycleView);
        dialog.show();
        return dialog;
    }

    /**
     * The lists are rebuilt before the adapters are created because the adapters wrap these shared
     * lists. The callback can run more than once, since OK does not dismiss the dialog.
     */
    public static BottomSheetDialog createLeaveDateBottomSheet(Context context, Action2<String, String> action2) {
        LeaveDateViewHolder leaveDateViewHolder = LeaveDateViewHolder.createViewHolder(context);
        //初始化年 月 日 上下午时间
        initYear(step);
        initMonth();
        initDay();
        initOpinion();

        //设置数据
        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<>(years);
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<>(months);
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<>(days);
        ArrayWheelAdapter<String> opinionsAdapter = new ArrayWheelAdapter<>(opinions);
        leaveDateViewHolder.mWheelView1.setAdapter(yearAdapter);// 设置"年"的显示数据
        leaveDateViewHolder.mWheelView2.setAdapter(monthAdapter);// 设置"月"的显示数据
        leaveDateViewHolder.mWheelView3.setAdapter(dayAdapter);// 设置"日"的显示数据
        leaveDateViewHolder.mWheelView4.setAdapter(opinionsAdapter);// 设置"上下午"的显示数据

        //设置默认值
        leaveDateViewHolder.mWheelView1.setCurrentItem(years.indexOf("" + currentYear));// 初始化
        leaveDateViewHolder.mWheelView2.setCurrentItem(months.indexOf("" + currentMonth));// 初始化
        leaveDateViewHolder.mWheelView3.setCurrentItem(days.indexOf("" + currentDay));
        leaveDateViewHolder.mWheelView4.setCurrentItem(opinions.indexOf(currentOpinion));

        //设置WheelView滚动监听
        //年
        leaveDateViewHolder.mWheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A year change can change February's length, so the day list is rebuilt and the
                // day wheel gets a new adapter. Resetting both the wheel and currentDay to the
                // first day keeps them matched.
                currentYear = StringUtils.safeParseInt(years.get(index));
                initDay();
                leaveDateViewHolder.mWheelView3.setAdapter(new ArrayWheelAdapter<>(days));
                leaveDateViewHolder.mWheelView3.setCurrentItem(0);
                currentDay = 1;
            }
        });

        //月
        leaveDateViewHolder.mWheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Same rebuild as for the year. For example, moving from month 1 to month 4
                // shrinks the day list from 31 to 30 entries.
                currentMonth = StringUtils.safeParseInt(months.get(index));
                initDay();
                leaveDateViewHolder.mWheelView3.setAdapter(new ArrayWheelAdapter<>(days));
                leaveDateViewHolder.mWheelView3.setCurrentItem(0);
                currentDay = 1;

            }
        });

        //日
        leaveDateViewHolder.mWheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentDay = StringUtils.safeParseInt(days.get(index));

            }
        });

        //上下午
        leaveDateViewHolder.mWheelView4.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentOpinion = opinions.get(index);
            }
        });
        // Turns off wrap-around scrolling for the two-entry half-day wheel.
        leaveDateViewHolder.mWheelView4.setCyclic(false);
        // Each OK click sends the current shared values, with the date formatted by
        // TimeUtil.formatDate; the dialog stays open.
        RxUtil.click(leaveDateViewHolder.mBtnOk).subscribe(aVoid -> {
            action2.call(TimeUtil.formatDate(currentYear, currentMonth, currentDay), currentOpinion);
        });
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(leaveDateViewHolder.itemView);
        try {
            // The dialog's private mBehavior field is read by reflection. If the field is missing
            // or inaccessible, the exception is printed and the dialog still shows, just without
            // this callback.
            Field mBehaviorF = dialog.getClass().getDeclaredField("mBehavior");
            mBehaviorF.setAccessible(true);
            BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorF.get(dialog);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Snapping back to expanded whenever a drag starts keeps the sheet from being
                    // dragged down to collapse or hide.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dialog.show();
        return dialog;
    }


}
