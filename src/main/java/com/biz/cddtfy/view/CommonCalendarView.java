/*
 * Draws one month as a fixed 6-by-7 grid of reused cells and keeps the shown year, month and
 * selected day as state. Every change to that state, to the date limits or to the controller goes
 * through render, which rewrites each cell. Month moves are bounded by minDate, maxDate and the
 * controller's max year. Day cells outside the date limits are disabled. A tap on an enabled day
 * selects it, redraws, and then tells the controller, passing the month's items when there are
 * any.
 */
package com.biz.cddtfy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Month grid calendar (Sunday first). Each day cell holds a {@link GridViewHolder} as its tag; the
 * controller's data source is keyed by "yyyy-MM" and every item of the shown month is offered to
 * each of its day cells through showOtherFields. Months are 1-based.
 */
public class CommonCalendarView extends LinearLayout {

    /**
     * Supplies the per-month data and the latest year allowed, decorates cells, and receives day
     * taps.
     */
    public interface DatePickerController {
        /**
         * Called once per item for each day of the shown month, so it must decide itself whether
         * the item belongs to that day.
         */
        void showOtherFields(Object item, View cellView, int year, int month, int day);

        Map<String, List> getDataSource();

        int getMaxYear();

        void onDayOfMonthSelected(int year, int month, int day);

        /**
         * Receives the whole list of the shown month, not only the items of the tapped day.
         */
        void onDayOfMonthAndDataSelected(int year, int month, int day, List items);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(String yearMonth);
    }

    public static class GridViewHolder {
        /**
         * mTextView holds the day number. mTime1 and mTime2 are cleared on every render and left
         * for showOtherFields to fill.
         */
        public TextView mTextView;
        public TextView mTime1;
        public TextView mTime2;
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0x333F7FFF;

    private final TextView title;
    private final TextView prev;
    private final TextView next;
    /**
     * 42 cells fit any month: at most 6 leading blanks plus 31 days is 37.
     */
    private final LinearLayout[] cells = new LinearLayout[42];
    private Date minDate;
    private Date maxDate;
    private int year;
    private int month;
    private int selectedDay;
    private DatePickerController controller;
    private OnMonthChangeListener onMonthChange;

    public CommonCalendarView(Context context) {
        this(context, null);
    }

    public CommonCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);

        LinearLayout header = row();
        prev = text("‹", 20);
        prev.setOnClickListener(v -> moveMonth(-1));
        title = text("", 16);
        next = text("›", 20);
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev, new LayoutParams(0, dp(44), 1));
        header.addView(title, new LayoutParams(0, dp(44), 5));
        header.addView(next, new LayoutParams(0, dp(44), 1));
        addView(header);

        LinearLayout week = row();
        for (String w : WEEK) {
            TextView t = text(w, 12);
            t.setTextColor(Color.GRAY);
            week.addView(t, new LayoutParams(0, dp(28), 1));
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER);
                GridViewHolder holder = new GridViewHolder();
                holder.mTextView = text("", 14);
                holder.mTime1 = text("", 10);
                holder.mTime1.setTextColor(0xFF2E9E5B);
                holder.mTime2 = text("", 10);
                holder.mTime2.setTextColor(0xFF316EE1);
                cell.addView(holder.mTextView);
                cell.addView(holder.mTime1);
                cell.addView(holder.mTime2);
                cell.setTag(holder);
                // index is captured per cell, so each click handler knows its own grid slot.
                int index = r * 7 + c;
                cell.setOnClickListener(v -> onCellClick(index));
                cells[index] = cell;
                line.addView(cell, new LayoutParams(0, dp(58), 1));
            }
            addView(line);
        }
        render();
    }

    /**
     * Changing a limit redraws but does not move the shown month back into range.
     */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        render();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        render();
    }

    public void setWhiteTheme() {
        setBackgroundColor(Color.WHITE);
        title.setTextColor(TEXT_COLOR);
        prev.setTextColor(TEXT_COLOR);
        next.setTextColor(TEXT_COLOR);
    }

    /**
     * This render reads the data source for the first time. Before init no items are drawn and
     * there is no max-year limit.
     */
    public void init(DatePickerController controller) {
        this.controller = controller;
        render();
    }

    /**
     * The listener is called only by arrow moves, after the new month is drawn, so it can load
     * data and then call notifyDataSetChanged.
     */
    public void setOnMonthChange(OnMonthChangeListener onMonthChange) {
        this.onMonthChange = onMonthChange;
    }

    /**
     * Shows the month of the given "yyyy-MM-dd" day with that day selected. The month-change
     * listener is not called.
     */
    public void setCursorDay(String day) {
        Date date = DateUtils.stringtoDate(day, "yyyy-MM-dd");
        // A null parse result leaves the shown month and selection unchanged.
        if (date == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
        render();
    }

    /**
     * Redraws the shown month from the controller's data source.
     */
    public void notifyDataSetChanged() {
        render();
    }

    /**
     * Builds the data-source key from the year and the month, asking leftPad for two characters
     * padded with "0".
     */
    private String monthKey() {
        return year + "-" + DateUtils.leftPad(String.valueOf(month), 2, "0");
    }

    /**
     * Counts months as one number so that stepping across a year is plain arithmetic. Month 1 of
     * year 10 is 120; one step back gives 119, which moveMonth turns into year 9, month 12.
     */
    private int monthIndex(int y, int m) {
        return y * 12 + m - 1;
    }

    private int monthIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return monthIndex(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /**
     * The limits compare whole months, so any month containing minDate or maxDate stays reachable.
     * The controller check keeps the year at or below getMaxYear.
     */
    private boolean canMoveTo(int index) {
        if (minDate != null && index < monthIndex(minDate)) {
            return false;
        }
        if (maxDate != null && index > monthIndex(maxDate)) {
            return false;
        }
        return controller == null || index / 12 <= controller.getMaxYear();
    }

    private void moveMonth(int delta) {
        int index = monthIndex(year, month) + delta;
        if (!canMoveTo(index)) {
            return;
        }
        year = index / 12;
        month = index % 12 + 1;
        // 0 matches no visible day, so a newly shown month opens with nothing highlighted.
        selectedDay = 0;
        render();
        if (onMonthChange != null) {
            onMonthChange.onMonthChange(monthKey());
        }
    }

    private int firstOffset() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday. A month starting on Sunday therefore has offset 0, and one
        // starting on Saturday has offset 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean inRange(int day) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so this is midnight of the day and compares evenly with
        // dayStart. Both limit days are therefore selectable.
        c.clear();
        c.set(year, month - 1, day);
        long time = c.getTimeInMillis();
        return (minDate == null || time >= dayStart(minDate)) && (maxDate == null || time <= dayStart(maxDate));
    }

    /**
     * Drops the time of day, so a limit set in the afternoon still counts from that day's
     * midnight.
     */
    private long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return d.getTimeInMillis();
    }

    private void render() {
        title.setText(year + "年" + month + "月");
        prev.setEnabled(canMoveTo(monthIndex(year, month) - 1));
        next.setEnabled(canMoveTo(monthIndex(year, month) + 1));
        int offset = firstOffset();
        int days = daysInMonth();
        // The items of the shown month, or null when there is no controller, no data source or no
        // entry for this key.
        List items = controller == null || controller.getDataSource() == null ? null : controller.getDataSource().get(monthKey());
        for (int i = 0; i < cells.length; i++) {
            LinearLayout cell = cells[i];
            GridViewHolder holder = (GridViewHolder) cell.getTag();
            // Maps slot to day: with offset 3, slot 0 gives day -2 (blank) and slot 3 gives day 1.
            int day = i - offset + 1;
            // Cells are reused, so text, colour and background are reset before each month is
            // filled in.
            holder.mTime1.setText("");
            holder.mTime2.setText("");
            holder.mTextView.setTextColor(TEXT_COLOR);
            cell.setBackgroundColor(day == selectedDay ? SELECTED_COLOR : Color.TRANSPARENT);
            if (day < 1 || day > days) {
                holder.mTextView.setText("");
                cell.setVisibility(INVISIBLE);
                cell.setEnabled(false);
                continue;
            }
            holder.mTextView.setText(String.valueOf(day));
            cell.setVisibility(VISIBLE);
            boolean enabled = inRange(day);
            cell.setEnabled(enabled);
            holder.mTextView.setEnabled(enabled);
            // Each item is offered to every day cell: 3 items in a 30-day month mean 90 calls.
            if (items != null) {
                for (Object item : items) {
                    controller.showOtherFields(item, cell, year, month, day);
                }
            }
        }
    }

    private void onCellClick(int index) {
        LinearLayout cell = cells[index];
        // Blank and out-of-range cells ignore taps.
        if (!cell.isEnabled() || cell.getVisibility() != VISIBLE) {
            return;
        }
        // Reverses the slot mapping: with offset 3, slot 5 selects day 3.
        selectedDay = index - firstOffset() + 1;
        // Redraws first, so the highlight is in place before the controller reacts.
        render();
        if (controller == null) {
            return;
        }
        List items = controller.getDataSource() == null ? null : controller.getDataSource().get(monthKey());
        // An empty or missing month list goes to onDayOfMonthSelected; otherwise the whole month
        // list is passed along.
        if (items == null || items.isEmpty()) {
            controller.onDayOfMonthSelected(year, month, selectedDay);
        } else {
            controller.onDayOfMonthAndDataSelected(year, month, selectedDay, items);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView text(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(TEXT_COLOR);
        t.setText(text);
        return t;
    }

    private int dp(int value) {
        // Same rounding as a dp conversion: 44dp at density 1.5 gives 66px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
