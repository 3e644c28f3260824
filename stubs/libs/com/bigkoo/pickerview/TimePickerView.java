// Stand-in for Android-PickerView 3.x: TimePickerView, a dialog with one NumberPicker per shown column
// (year, month, day, hour, minute, second) inside the optional custom layout (at its "timepicker" view if it
// has one); returnData reports the picked date, kept inside the range, to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;
    private final Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final LinearLayout root;
    private final Dialog dialog;

    private TimePickerView(Builder b) {
        this.b = b;
        Context ctx = b.context;
        date = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();
        root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewGroup wheelsParent = root;
        if (b.layoutRes != 0) {
            View custom = LayoutInflater.from(ctx).inflate(b.layoutRes, root, false);
            root.addView(custom);
            View holder = custom.findViewById(ctx.getResources().getIdentifier("timepicker", "id", ctx.getPackageName()));
            if (holder instanceof ViewGroup) wheelsParent = (ViewGroup) holder;
            if (b.customListener != null) b.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(ctx);
            Button cancel = new Button(ctx);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> dismiss());
            Button ok = new Button(ctx);
            ok.setText("确定");
            ok.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(bar);
        }
        LinearLayout wheels = new LinearLayout(ctx);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            NumberPicker p = new NumberPicker(ctx);
            final int field = FIELDS[i];
            p.setOnValueChangedListener((picker, oldVal, newVal) -> select(field, newVal));
            // Centre text colour and content size reach the wheels only on API 29 and later,
            // because NumberPicker has no such setters before that. The PickerView library draws
            // its own wheels and applies both on every version.
            if (Build.VERSION.SDK_INT >= 29 && b.textColorCenter != 0) p.setTextColor(b.textColorCenter);
            if (Build.VERSION.SDK_INT >= 29 && b.contentSize > 0) p.setTextSize(b.contentSize * ctx.getResources().getDisplayMetrics().scaledDensity);
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = p;
        }
        wheelsParent.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        select(Calendar.YEAR, date.get(Calendar.YEAR));
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Sets one field (the day is kept within the month), keeps the date in range and shows it on the wheels. */
    private void select(int field, int value) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (b.startDate != null && date.before(b.startDate)) date.setTimeInMillis(b.startDate.getTimeInMillis());
        if (b.endDate != null && date.after(b.endDate)) date.setTimeInMillis(b.endDate.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            NumberPicker p = pickers[i];
            if (p == null) continue;
            // Only the year wheel follows the range. The month and day wheels always list the
            // whole year and month, and an out-of-range pick is snapped to startDate or endDate,
            // whereas the library narrows those wheels in the range's edge years.
            int min = i == 0 ? (b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900) : i == 2 ? 1 : 0;
            int max = i == 0 ? (b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100)
                    : i == 1 ? 11 : i == 2 ? date.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59;
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = (i == 1 ? v + 1 : v) + b.labels[i];
            }
            p.setDisplayedValues(null);
            p.setMinValue(min);
            p.setMaxValue(max);
            p.setDisplayedValues(labels);
            p.setValue(date.get(FIELDS[i]));
        }
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        if (b.listener != null) {
            b.listener.onTimeSelect(date.getTime(), root);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date, startDate, endDate;
        private int layoutRes, textColorCenter, contentSize;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** The wheels draw no divider of their own colour. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
