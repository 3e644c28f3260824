package com.biz.cddtfy.utils.code;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 用途：倒计时工具类
 *
 */

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          The TextView
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    /**
     * 计时完毕时触发
     */
    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
    }

    /**
     * 计时过程显示
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Clickable is switched off on every tick so taps cannot start another countdown while one
        // is running; onFinish turns it back on.
        mTextView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as "59秒后重新获取".
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        //字体颜色变成红色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        //设置开和始结束的位置,并把颜色样式在文本上展示出来,第二个位置是结束的时候和第一个参数得到的数字有关
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }
}
