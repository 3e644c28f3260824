/*
 * Builds and shows one-off wheel dialogs for picking a date or time, using the pickerview
 * library's TimePickerView with a custom layout. Each static factory creates a fresh instance that
 * holds the callback and context, then calls an instance method. That method configures a Builder
 * with the columns to show and, for some pickers, a range; it then builds into timePickerView,
 * sets the title and shows the dialog. The OK button calls returnData, which hands the selected
 * Date to the listener given to the Builder. That listener passes the Date's epoch milliseconds to
 * the callback as a decimal string. Both buttons dismiss the dialog and clear timePickerView, so
 * later taps on either button do nothing.
 */
package com.biz.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.biz.core.R;

import java.util.Calendar;

public class DatePickerUtils {

    private OptionsPickerView.Builder mLeaveDatePicker;
    /**
     * Used both to build each dialog and to read the primary colour for the divider and centre
     * text.
     */
    private Context mContext;
    /**
     * The dialog currently built by this instance. The button handlers set it to null after
     * dismissing, and setTitle reads it, so it must be non-null when setTitle runs.
     */
    private TimePickerView timePickerView;

    /**
     * May be null. Every select listener checks it, so a null callback only means the picked value
     * is dropped.
     */
    private TimePickerviewCallBack callBack;

    /**
     * The three range modes are matched in the switch statements by the literal case labels 17, 18
     * and 19, not by these names. Changing a value here without changing those labels makes that
     * mode fall through with no range set.
     */
    public static final int MAX_PRESENT = 17;
    public static final int MIN_PRESENT = 18;
    public static final int NO_LIMIT = 19;

    /**
     * The single argument is Date.getTime() turned into a string, so callers must parse it back as
     * a long count of milliseconds.
     */
    public interface TimePickerviewCallBack{
        void submit(String time);
    }

    /**
     * Private, so instances come only from the static factories. Each factory call makes a new
     * instance, so two dialogs never share timePickerView or the callback.
     */
    private DatePickerUtils(TimePickerviewCallBack callBack,Context context){
        this.callBack = callBack;
        this.mContext = context;
    }

    /**
     * type must be one of MAX_PRESENT, MIN_PRESENT or NO_LIMIT to get a range; any other int shows
     * an unlimited year-month-day picker.
     */
    public static void createDatePicker(Context context,@StringRes int titleResId,int type,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createDatePicker(type,titleResId);

    }

    /**
     * Calls the same instance method as createDatePicker, so it shows the same year, month and day
     * columns and uses the same range rules.
     */
    public static void createYMDPicker(Context context,@StringRes int titleResId,int type,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createDatePicker(type,titleResId);
    }

    /**
     * Year through minute columns, with the same range modes as createDatePicker.
     */
    public static void createYMDHMPicker(Context context,@StringRes int titleResId,int type,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createYMDHMPicker(type,titleResId);
    }

    /**
     * All six columns including seconds, with the same range modes.
     */
    public static void createYMDHMSPicker(Context context,@StringRes int titleResId,int type,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createYMDHMSPicker(type,titleResId);
    }

    /**
     * Takes no range argument; it shows the hour and minute columns.
     */
    public static void createHSPicker(Context context,@StringRes int titleResId,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createHSPicker(titleResId);
    }

    /**
     * Year and month columns only, with no range.
     */
    public static void createYMPicker(Context context,@StringRes int titleResId,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createYMPicker(titleResId);
    }

    /**
     * Year column only, with no range.
     */
    public static void createYPicker(Context context,@StringRes int titleResId,TimePickerviewCallBack callBack){
        DatePickerUtils picker = new DatePickerUtils(callBack,context);
        picker.createYPicker(titleResId);
    }



    /**
     * The setType array follows the label order year, month, day, hour, minute, second, so only
     * index 0 is true here. The callback still receives a full Date in milliseconds, not just a
     * year.
     */
    public void createYPicker(@StringRes int titleResId){
        Calendar calendar = Calendar.getInstance();

        // The listener ignores its View argument and forwards only the date.
        timePickerView =new TimePickerView.Builder(mContext, (date, v) -> {

            if(callBack!=null){
                callBack.submit(date.getTime()+"");
            }

        })
                .setDividerColor(mContext.getResources().getColor(R.color.colorPrimary))//设置分割线的颜色
                .setTextColorCenter(mContext.getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{true, false, false, false, false, false})
                .setLabel("年","月","日","时","分","秒")
                .setLayoutRes(R.layout.picker_custom, v -> {
                    // returnData runs before dismiss so the selected value reaches the listener
                    // while the dialog still exists. The field is then nulled, so a second tap
                    // skips all three steps.
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {
                        if(timePickerView!=null){
                            timePickerView.returnData();
                            timePickerView.dismiss();
                            timePickerView = null;
                        }

                    });

                    // Cancel dismisses without calling returnData, so the callback is not invoked.
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> {
                        if(timePickerView!=null){
                            timePickerView.dismiss();
                            timePickerView = null;
                        }
                    });

                })
                .build();

        // Must follow build, because setTitle looks up tv_title inside the dialog just assigned to
        // timePickerView.
        setTitle(titleResId);

        timePickerView.show();
    }

    public void createYMPicker(@StringRes int titleResId){
        Calendar calendar = Calendar.getInstance();

        // Columns 0 and 1, year and month, are enabled; the remaining steps match createYPicker.
        timePickerView =new TimePickerView.Builder(mContext, (date, v) -> {

            if(callBack!=null){
                callBack.submit(date.getTime()+"");
            }

        })
                .setDividerColor(mContext.getResources().getColor(R.color.colorPrimary))//设置分割线的颜色
                .setTextColorCenter(mContext.getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年","月","日","时","分","秒")
                .setLayoutRes(R.layout.picker_custom, v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {
                        if(timePickerView!=null){
                            timePickerView.returnData();
                            timePickerView.dismiss();
                            timePickerView = null;
                        }

                    });

                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> {
                        if(timePickerView!=null){
                            timePickerView.dismiss();
                            timePickerView = null;
                        }
                    });

                })
                .build();

        setTitle(titleResId);

        timePickerView.show();
    }

    /**
     * Despite the name, the enabled indexes are 3 and 4, which are the hour and minute columns.
     */
    public void createHSPicker(@StringRes int titleResId){
        Calendar calendar = Calendar.getInstance();

        timePickerView =new TimePickerView.Builder(mContext, (date, v) -> {

            if(callBack!=null){
                callBack.submit(date.getTime()+"");
            }

        })
                .setDividerColor(mContext.getResources().getColor(R.color.colorPrimary))//设置分割线的颜色
                .setTextColorCenter(mContext.getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年","月","日","时","分","秒")
                .setLayoutRes(R.layout.picker_custom, v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {
                        if(timePickerView!=null){
                            timePickerView.returnData();
                            timePickerView.dismiss();
                            timePickerView = null;
                        }

                    });

                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> {
                        if(timePickerView!=null){
                            timePickerView.dismiss();
                            timePickerView = null;
                        }
                    });

                })
                .build();

        setTitle(titleResId);

        timePickerView.show();
    }

    /**
     * @param pst MAX_PRESENT 最晚为当前时间
     *            MIN_PRESENT 最早为当前时间
     *            NO_LIMIT 不限制
     */
    public void createDatePicker(int pst,@StringRes int titleResId){

        // One Calendar serves as both the initial wheel position and the range bound. With
        // MAX_PRESENT the wheels therefore open on the latest allowed moment, and with MIN_PRESENT
        // on the earliest.
        Calendar calendar = Calendar.getInstance();

        // Kept as a Builder rather than built at once, so the switch below can still add a range.
        TimePickerView.Builder builder = new TimePickerView.Builder(mContext, (date, v) -> {

            if(callBack!=null){
                callBack.submit(date.getTime()+"");
            }

        })
                .setDividerColor(mContext.getResources().getColor(R.color.colorPrimary))//设置分割线的颜色
                .setTextColorCenter(mContext.getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年","月","日","时","分","秒")
                .setLayoutRes(R.layout.picker_custom, v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {

                        // The guard stops a repeat tap from calling returnData on a dialog that
                        // has already been dismissed and cleared.
                        if(timePickerView==null) return;
                        timePickerView.returnData();
                        timePickerView.dismiss();
                        timePickerView = null;
                    });

                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> {
                        if(timePickerView==null) return;
                        timePickerView.dismiss();
                        timePickerView = null;
                    });

                });

        // Example: pst = 17 (MAX_PRESENT) gives setRangDate(null, now), so the end is capped at
        // the current time and the start is left to the library. 18 caps the start at now, and 19
        // passes null for both ends. Any other value skips the call entirely.
        switch (pst){
            case 17:
                builder.setRangDate(null,calendar);
                break;
            case 18:
                builder.setRangDate(calendar,null);
                break;
            case 19:
                builder.setRangDate(null,null);
                break;
        }

        // Built only after the range is applied; any Builder change after this point would not
        // reach the dialog.
        timePickerView = builder.build();

        setTitle(titleResId);
        timePickerView.show();
    }

    /**
     * @param pst MAX_PRESENT 最晚为当前时间
     *            MIN_PRESENT 最早为当前时间
     *            NO_LIMIT 不限制
     */
    public void createYMDHMPicker(int pst,@StringRes int titleResId){
        // Five columns from year to minute; seconds stay hidden.
        Calendar calendar = Calendar.getInstance();

        TimePickerView.Builder builder = new TimePickerView.Builder(mContext, (date, v) -> {

            if(callBack!=null){
                callBack.submit(date.getTime()+"");
            }

        })
                .setDividerColor(mContext.getResources().getColor(R.color.colorPrimary))//设置分割线的颜色
                .setTextColorCenter(mContext.getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年","月","日","时","分","秒")
                .setLayoutRes(R.layout.picker_custom, v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {
                        if(timePickerView==null) return;

                        timePickerView.returnData();
                        timePickerView.dismiss();
                        timePickerView = null;
                    });

                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> {
                        if(timePickerView==null) return;
                        timePickerView.dismiss();
                        timePickerView = null;
                    });

                });

        // Same mapping as in createDatePicker: 17 caps the end at now, 18 caps the start at now,
        // and 19 leaves both ends null.
        switch (pst){
            case 17:
                builder.setRangDate(null,calendar);
                break;
            case 18:
                builder.setRangDate(calendar,null);
                break;
            case 19:
                builder.setRangDate(null,null);
                break;
        }

        timePickerView = builder.build();

        setTitle(titleResId);
        timePickerView.show();
    }

    /**
     * @param pst MAX_PRESENT 最晚为当前时间
     *            MIN_PRESENT 最早为当前时间
     *            NO_LIMIT 不限制
     */
    public void createYMDHMSPicker(int pst,@StringRes int titleResId){
        // All six columns, with content size set to 15. Unlike the other pickers, this one calls
        // setContentSize.
        Calendar calendar = Calendar.getInstance();

        TimePickerView.Builder builder = new TimePickerView.Builder(mContext, (date, v) -> {

            if(callBack!=null){
                callBack.submit(date.getTime()+"");
            }

        }).setDividerColor(mContext.getResources().getColor(R.color.colorPrimary))//设置分割线的颜色
                .setContentSize(15)
                .setTextColorCenter(mContext.getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年","月","日","时","分","秒")
                .setLayoutRes(R.layout.picker_custom, v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {
                        if(timePickerView==null) return;

                        timePickerView.returnData();
                        timePickerView.dismiss();
                        timePickerView = null;
                    });

                    v.findViewById(R.id.btn_cancel).setOnClickListener(v12 -> {
                        if(timePickerView==null) return;
                        timePickerView.dismiss();
                        timePickerView = null;
                    });

                });

        // Same range mapping; the shared calendar includes the current seconds, so the bound is
        // exact to the second.
        switch (pst){
            case 17:
                builder.setRangDate(null,calendar);
                break;
            case 18:
                builder.setRangDate(calendar,null);
                break;
            case 19:
                builder.setRangDate(null,null);
                break;
        }

        // The build step follows the range switch, as in the other ranged pickers.
        timePickerView = builder.build();

        setTitle(titleResId);
        timePickerView.show();
    }

    /**
     * Casts the tv_title view of the current dialog to TextView. It throws if called before a
     * build or after either button has cleared timePickerView, so it is only used between build
     * and show.
     */
    public void setTitle(@StringRes int titleResId){
        ((TextView)timePickerView.findViewById(R.id.tv_title)).setText(titleResId);
    }
}
