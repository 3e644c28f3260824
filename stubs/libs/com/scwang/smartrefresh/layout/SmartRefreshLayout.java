// Stand-in for SmartRefreshLayout 1.0.x: hosts its content child, shows a header while refreshing and a footer
// while loading more; a pull down (content at its top) refreshes, a pull up (content at its end) loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mPullDistance;
    private View mContent, mHeader, mFooter;
    private int[] mPrimaryColors;
    private boolean mEnableRefresh = true, mEnableLoadmore = true, mRefreshing, mLoading, mDragging;
    private float mDownY;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        if (mHeader == null) {
            // Without a global creator this stub falls back to ClassicsHeader, whereas the
            // library's default header is BezierRadarHeader.
            RefreshHeader header = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            mHeader = header.getView();
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            // Without a global creator this stub falls back to ClassicsFooter, whereas the
            // library's default footer is BallPulseFooter.
            RefreshFooter footer = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            mFooter = footer.getView();
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        applyColors();
        updateViews();
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = child;
            } else if (child instanceof RefreshFooter) {
                mFooter = child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    private void applyColors() {
        if (mPrimaryColors == null) return;
        for (View v : new View[]{mHeader, mFooter}) {
            if (v == null) continue;
            v.setBackgroundColor(mPrimaryColors[0]);
            if (mPrimaryColors.length > 1 && v instanceof TextView) {
                ((TextView) v).setTextColor(mPrimaryColors[1]);
            }
        }
    }

    private void updateViews() {
        if (mHeader != null) mHeader.setVisibility(mRefreshing ? VISIBLE : GONE);
        if (mFooter != null) mFooter.setVisibility(mLoading ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (mContent != null) {
            width = resolveSize(mContent.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            height = resolveSize(mContent.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        int top = getPaddingTop(), shift = 0;
        if (mHeader != null && mHeader.getVisibility() != GONE) {
            mHeader.layout(left, top, right, top + mHeader.getMeasuredHeight());
            top += mHeader.getMeasuredHeight();
        }
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            shift = mFooter.getMeasuredHeight();
            mFooter.layout(left, bottom - shift, right, bottom);
        }
        if (mContent != null) {
            mContent.layout(left, top - shift, left + mContent.getMeasuredWidth(), top - shift + mContent.getMeasuredHeight());
        }
    }

    private boolean canScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private boolean idle() {
        return !mRefreshing && !mLoading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && idle()) {
            float dy = e.getY() - mDownY;
            mDragging = dy > 0 ? mEnableRefresh && !canScroll(-1) : mEnableLoadmore && !canScroll(1);
            mDragging &= Math.abs(dy) > mPullDistance / 4f;
        }
        return mDragging;
    }

    /**
     * The library moves the header and content with the finger and springs them back. Here nothing
     * moves during a drag: it acts only when the finger lifts. A pull down of at least
     * mPullDistance (48 dp, so 96 px at density 2) with the content at its top starts a refresh. A
     * like pull up with the content at its end loads more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && idle()) {
            float dy = e.getY() - mDownY;
            mDragging = false;
            if (dy >= mPullDistance && mEnableRefresh && !canScroll(-1)) {
                autoRefresh(0);
            } else if (-dy >= mPullDistance && mEnableLoadmore && !canScroll(1)) {
                autoLoadmore();
            }
        }
        return true;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        applyColors();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    /**
     * Hides the header at once, where the library animates it closed.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        updateViews();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        updateViews();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay unless one is running or refresh is off; without a listener it ends at once. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || !idle()) return false;
        mRefreshing = true;
        updateViews();
        mHandler.postDelayed(() -> {
            if (!mRefreshing) return;
            if (mRefreshListener != null) mRefreshListener.onRefresh(this);
            else finishRefresh();
        }, delayed);
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!mEnableLoadmore || !idle()) return false;
        mLoading = true;
        updateViews();
        mHandler.post(() -> {
            if (!mLoading) return;
            if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
            else finishLoadmore();
        });
        return true;
    }
}
