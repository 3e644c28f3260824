/*
 * A TextSwitcher that cycles a list of single-line marquee texts on a timer and reports clicks on
 * the shown entry by its list position. Setup has a required order: setText(float,int,int) for
 * styling, then setAnimTime, whose setFactory call builds the child views through makeView, then
 * setTextStillTime to create the Handler. The Handler must exist before startAutoScroll or
 * stopAutoScroll is called. It drives the loop by re-posting its start message, and currentId,
 * shared with the click listener, tracks which entry is showing.
 */
package com.biz.cddtfy.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private ArrayList<String>  textList;// 显示数据
    private Context mContext;
    private float mTextSize = 16;// 字号(sp)，默认16
    private int mPadding = 5;// 内边距(px)，默认5
    private int textColor = Color.BLACK;
    /**
     * Counts texts shown; -1 means nothing has been shown since the list was last set. The list
     * index is currentId modulo the list size.
     */
    private int currentId = -1;// 当前ID
    private Handler handler;

    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;


    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textList = new ArrayList<>();
    }

    public void setText(float mTextSize, int mPadding, int textColor) {
        this.mTextSize = mTextSize;
        this.mPadding = mPadding;
        this.textColor = textColor;
    }

    public VerticalTextView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    /**
     * 设置动画时间
     *
     * @param __time 持续时间
     */
    public void setAnimTime(long __time) {
        // ViewSwitcher.setFactory creates both child views right away with the current size,
        // padding and colour, so those must be set before this call.
        setFactory(this);  //设置视图工厂
        // 动画 定义由不可见变为可见的动画效果
        TranslateAnimation in = new TranslateAnimation(0.0f, 0.0f, __time, 0.0f);
        in.setDuration(__time);
        in.setInterpolator(new AccelerateInterpolator());
        // 动画 定义出现消失的动画效果
        TranslateAnimation out = new TranslateAnimation(0.0f, 0.0f, 0.0f, -__time);
        out.setDuration(__time);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置文字停留时间
     *
     * @param timer
     */
    public void setTextStillTime(long timer) {
        // The Handler binds to the calling thread's looper. startAutoScroll and stopAutoScroll use
        // it, so this must run first.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_START_AUTO_SCROLL:

                        if (textList.size() > 0) {// 从第一条开始显示
                            // With a list of 3, currentId runs 0, 1, 2, 3 and the ticks show
                            // indexes 0, 1, 2, 0.
                            currentId++;
                            setText(textList.get(currentId % textList.size()));
                        }

                        // Re-posts itself each tick even when the list is empty, so the loop runs
                        // until a stop message removes the pending start.
                        handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, timer);
                        break;
                    case FLAG_STOP_AUTO_SCROLL:
                        handler.removeMessages(FLAG_START_AUTO_SCROLL);
                        break;
                }
            }
        };
    }

    /**
     * 添加数据源
     */
    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // Resetting to -1 makes the next tick show the first entry of the new list.
        this.currentId = -1;
    }

    /**
     * 开始轮播
     */
    public void startAutoScroll() {
        handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
    }


    @Override
    public View makeView() {
        MaequeeText t = new MaequeeText(this.mContext);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(mTextSize);
        t.setSingleLine(true);//单行显示

        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Before the first tick currentId is -1, so clicks are ignored. Otherwise,
                    // with 3 texts and currentId 4, position 1 is reported.
                    if (textList.size() > 0 && currentId != -1) {// 返回当前显示条目的位置
                    	itemClickListener.onItemClick(currentId % textList.size());
                    }

                }

            }
        });
        return t;
    }


    /**
     * 自定义一个textView,使之一直处于获取焦点的状态，然后才能实现TextView的Marquee（跑马灯）效果
     */
    public class MaequeeText extends AppCompatTextView {

        public MaequeeText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public MaequeeText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MaequeeText(Context context) {
            super(context);
        }

        @Override
        public boolean isFocused() {
            return true;
        }

    }

    /**
     * 点击某一条数据后回调该条信息
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
    	itemClickListener= listener;
    }
}
