package com.biz.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.cddtfy.utils.treeView.TreeListView;
import com.biz.cddtfy.view.CommonCalendarView;
import com.biz.widget.calendar.CalendarView;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsScratchTest {
    @Test
    public void all() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(a);
        a.setContentView(host);
        View root = LayoutInflater.from(a).inflate(R.layout.recyclerview, host, false);
        host.addView(root);
        SuperRefreshManager m = new SuperRefreshManager();
        m.init(root);
        int[] refreshed = {0};
        m.setOnRefreshListener(l -> refreshed[0]++);
        BaseQuickAdapter<String, BaseViewHolder> ad = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override protected void convert(BaseViewHolder h, String s) { h.setText(android.R.id.text1, s); }
        };
        m.setAdapter(ad);
        m.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshed[0]);
        m.finishRefresh();
        m.setEmptyString("空的");
        m.setEmptyVisibility(true);
        m.setEnableEmptyButton(false);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ViewGroup empty = (ViewGroup) m.getRecyclerView().getChildAt(0);
        assertEquals("空的", ((TextView) empty.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, empty.getChildAt(1).getVisibility());
        System.out.println("empty h=" + empty.getHeight());
        m.setEmptyVisibility(false);
        assertSame(ad, m.getRecyclerView().getAdapter());
        ad.setNewData(Arrays.asList("a", "b"));
        m.addDefaultItemDecoration(1);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals(2, m.getRecyclerView().getChildCount());

        // CommonCalendarView
        CommonCalendarView cv = new CommonCalendarView(a);
        Map<String, List> data = new HashMap<>();
        List<String> seen = new ArrayList<>();
        List<String> months = new ArrayList<>();
        List<String> picked = new ArrayList<>();
        cv.setMinDate(com.biz.cddtfy.view.DateUtils.stringtoDate("2020-01-01", "yyyy-MM-dd"));
        cv.setMaxDate(com.biz.cddtfy.view.DateUtils.stringtoDate("2030-12-30", "yyyy-MM-dd"));
        cv.setWhiteTheme();
        cv.init(new CommonCalendarView.DatePickerController() {
            public void showOtherFields(Object item, View cell, int y, int mo, int d) {
                if (item.equals(y + "-" + mo + "-" + d)) { ((CommonCalendarView.GridViewHolder) cell.getTag()).mTime1.setText("08:00"); seen.add((String) item); }
            }
            public Map<String, List> getDataSource() { return data; }
            public int getMaxYear() { return 2030; }
            public void onDayOfMonthSelected(int y, int mo, int d) { picked.add("none " + y + "-" + mo + "-" + d); }
            public void onDayOfMonthAndDataSelected(int y, int mo, int d, List items) { picked.add("data " + y + "-" + mo + "-" + d + items); }
        });
        cv.setOnMonthChange(months::add);
        cv.setCursorDay("2021-03-05");
        assertTrue(months.isEmpty());
        data.put("2021-03", new ArrayList<>(Arrays.asList("2021-3-7")));
        cv.notifyDataSetChanged();
        assertEquals(Arrays.asList("2021-3-7"), seen);
        // prev arrow
        LinearLayout header = (LinearLayout) cv.getChildAt(0);
        header.getChildAt(0).performClick();
        assertEquals(Arrays.asList("2021-02"), months);
        header.getChildAt(2).performClick();
        assertEquals(Arrays.asList("2021-02", "2021-03"), months);
        // 2021-03-01 is Monday -> offset 1; day 7 at index 7 -> row 1 col 0
        LinearLayout row1 = (LinearLayout) cv.getChildAt(3);
        row1.getChildAt(0).performClick();
        assertEquals("data 2021-3-7[2021-3-7]", picked.get(0));
        cv.setCursorDay("2020-01-10");
        header.getChildAt(0).performClick();
        assertEquals(2, months.size());

        // CalendarView
        CalendarView cal = new CalendarView(a);
        int[] ch = new int[2];
        cal.setOnMonthChangeListener((y, mo) -> { ch[0] = y; ch[1] = mo; });
        ((LinearLayout) cal.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(ch[1], cal.getCurMonth());

        // TreeListView
        Node l1 = new Node(null, "1", "线路1"); l1.level = 1;
        Node b1 = new Node("1", "11", "标段1"); b1.level = 2;
        Node l2 = new Node(null, "2", "线路2"); l2.level = 1;
        TreeListView tv = new TreeListView(a, Arrays.asList(l1, b1, l2));
        assertEquals(3, tv.getAdapter().getCount());
        tv.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(l1, b1), tv.get());
        tv.checkedAll(true);
        assertEquals(3, tv.get().size());

        com.biz.cddtfy.view.EnableFrameLayout ef = new com.biz.cddtfy.view.EnableFrameLayout(a);
        ef.setNoClick(true);
        assertTrue(ef.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0)));
    }
}
