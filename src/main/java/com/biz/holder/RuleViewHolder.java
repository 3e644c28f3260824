/*
 * Shows one measured item: a title, the previous value with its unit, a ScaleView for picking a
 * new value, and a text showing the picked value. setRule stores the allowed range in minRule and
 * maxRule. On each change, the ScaleView's listener reads those fields and colors the value
 * color_333333 inside the range and color_red outside it. Because the listener reads the fields
 * rather than copying them, setRule may be called before or after setRuleContent.
 */
package com.biz.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.application.BaseApplication;
import com.biz.cddtfy.R;
import com.biz.util.Utils;
import com.biz.widget.ScaleView;
import com.chad.library.adapter.base.BaseViewHolder;

public class RuleViewHolder extends BaseViewHolder {

    private TextView tvTitle;
    private TextView tvOldValue;
    private TextView tvUnit;
    private TextView tvValue;
    private ScaleView svRule;

    /**
     * Both fields default to 0 until setRule runs, so before then only a value of exactly 0 counts
     * as in range.
     */
    private float minRule;
    private float maxRule;

    public RuleViewHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvOldValue = view.findViewById(R.id.tv_old_value);
        tvUnit = view.findViewById(R.id.tv_unit);
        tvValue = view.findViewById(R.id.et_value);
        svRule = view.findViewById(R.id.sv_rule);
    }

    /**
     * 创建viewholder
     *
     * @param parent
     * @return
     */
    public static RuleViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_rule_view, parent, false);
        parent.addView(view);
        return new RuleViewHolder(view);
    }

    /**
     * 创建viewholder
     *
     * @param parent
     * @param index
     * @return
     */
    public static RuleViewHolder createViewHolder(ViewGroup parent, int index) {
        // An index of -1 appends the view at the end. Any other index inserts it at that child
        // position, which must be a valid position in the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_rule_view, parent, false);
        if (index != -1) {
            parent.addView(view, index);
        } else {
            parent.addView(view);
        }
        return new RuleViewHolder(view);
    }


    /**
     * 设置内容
     *
     * @param title
     * @param oldValue
     * @param unit
     */
    public void setContent(String title, String oldValue, String unit) {
        tvTitle.setText(title);
        tvOldValue.setText(oldValue);
        tvUnit.setText(unit);
    }

    /**
     * 规则range
     *
     * @param minRule
     * @param maxRule
     */
    public void setRule(float minRule, float maxRule) {
        this.minRule = minRule;
        this.maxRule = maxRule;
    }

    /**
     * 设置上次的内容
     *
     * @param value
     */
    public void setLastData(String value) {
        tvOldValue.setText(value);
        float newValue = Utils.getFloat(value);
        if (newValue >= minRule) {
            int res = newValue < maxRule ? -1 : (newValue == maxRule ? 0 : 1);
        }
    }

    /**
     * 设置规则内容
     *
     * @param min
     * @param max
     * @param unit
     * @param startValue
     * @param powDivide
     */
    public void setRuleContent(int min, int max, String unit, Float startValue, int powDivide) {
        // Range, unit and divisor go straight to the ScaleView. A null startValue leaves the
        // ScaleView's own starting position in place.
        svRule.setRange(min, max);
        svRule.setUnit(unit);
        svRule.setPowDivide(powDivide);
        if (startValue != null) {
            svRule.setStartValue(startValue);
        }
        svRule.setOnValueChangeListener(f -> {
            // Concatenating with an empty string shows the float the way Java prints it; for
            // example, 12.5 shows as 12.5 and 12 shows as 12.0.
            tvValue.setText("" + f);
            // Both ends are inclusive: with minRule 10 and maxRule 20, the values 10 and 20 are in
            // range and 20.5 is not.
            boolean result = f >= minRule && f <= maxRule;
            tvValue.setTextColor(BaseApplication.getAppContext().getResources().getColor(result ? com.biz.core.R.color.color_333333 : com.biz.core.R.color.color_red));
        });
    }

    /**
     * 获取考核结果
     *
     * @return
     */
    public String getContent() {
        // Returns the text the ScaleView listener last wrote, or the layout's initial text if the
        // scale has not changed yet.
        return tvValue.getText().toString();
    }

}
