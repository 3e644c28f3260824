/*
 * Builds every child in code: a header with previous and next arrows around a title, a row of
 * weekday names, then six rows of seven day cells kept in cells. curYear and curMonth start at
 * today and change only through the arrows; each change and each setSchemeDate reruns render,
 * which refills all 42 cells from scratch. The listener hears of arrow moves only.
 */
package com.biz.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Month grid (Sunday first) with arrows to the previous and next month. Days given through
 * setSchemeDate are marked with their scheme colour. Months are 1-based.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Weekday heads in DAY_OF_WEEK order from Sunday, matching the offset render computes.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int curYear;
    private int curMonth;
    private final TextView title;
    /**
     * Six weeks of seven cover any month: 31 days starting on Saturday take offset 6 + 31 = 37
     * cells.
     */
    private final TextView[] cells = new TextView[42];
    private List<Calendar> schemes = new ArrayList<>();
    private OnMonthChangeListener onMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;

        LinearLayout header = row();
        TextView prev = cell("‹", 18);
        prev.setOnClickListener(v -> moveMonth(-1));
        title = cell("", 16);
        TextView next = cell("›", 18);
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev, new LayoutParams(0, dp(40), 1));
        header.addView(title, new LayoutParams(0, dp(40), 5));
        header.addView(next, new LayoutParams(0, dp(40), 1));
        addView(header);

        LinearLayout week = row();
        for (String w : WEEK) {
            TextView t = cell(w, 12);
            t.setTextColor(Color.GRAY);
            week.addView(t, new LayoutParams(0, dp(28), 1));
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                TextView t = cell("", 14);
                cells[r * 7 + c] = t;
                LayoutParams lp = new LayoutParams(0, dp(36), 1);
                lp.setMargins(dp(4), dp(2), dp(4), dp(2));
                line.addView(t, lp);
            }
            addView(line);
        }
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    /**
     * Replaces all marks with the given days.
     */
    public void setSchemeDate(List<Calendar> list) {
        // A copy is kept, so later changes to the caller's list show only after another
        // setSchemeDate.
        schemes = list == null ? new ArrayList<>() : new ArrayList<>(list);
        render();
    }

    private void moveMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Working from day 1 keeps the month step exact; Calendar.add carries into the year, so
        // December plus 1 gives January of the next year.
        c.set(curYear, curMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, delta);
        curYear = c.get(java.util.Calendar.YEAR);
        curMonth = c.get(java.util.Calendar.MONTH) + 1;
        render();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(curYear, curMonth);
        }
    }

    private void render() {
        title.setText(curYear + "年" + curMonth + "月");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(curYear, curMonth - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so offset is the count of blank cells before day 1; a month
        // starting on Wednesday (4) leaves 3.
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView t = cells[i];
            // With offset 3, cell 3 is day 1 and cell 2 is day 0, left blank.
            int day = i - offset + 1;
            // Cells are reused across months and mark changes, so each is reset before it is
            // filled.
            t.setBackground(null);
            t.setTextColor(Color.DKGRAY);
            t.setText(day >= 1 && day <= days ? String.valueOf(day) : "");
            if (day < 1 || day > days) {
                continue;
            }
            // Every mark is checked, so a later match for the same day overrides an earlier
            // colour.
            for (Calendar s : schemes) {
                if (s.getYear() == curYear && s.getMonth() == curMonth && s.getDay() == day) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(s.getSchemeColor());
                    t.setBackground(mark);
                    t.setTextColor(Color.WHITE);
                }
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setText(text);
        return t;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
