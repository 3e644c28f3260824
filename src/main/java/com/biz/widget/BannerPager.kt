/*
 * Shows caller-built views as a looping, swipeable banner with a row of indicator dots and timed
 * auto-advance, inside a RelativeLayout. Styled attributes are read once at construction to set
 * sizes, colours, timing and the two indicator drawables. Each setViews call replaces the pager,
 * the adapter and the indicator row. The adapter reports Int.MAX_VALUE pages and maps each
 * position to a view by modulo, and the pager starts near the middle so it can scroll either way.
 * Auto-play is a Handler message that reposts itself; attach, detach, window visibility and
 * touches start and stop it.
 */
package com.biz.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller

import com.biz.cddtfy.R

/**
 * 首页Banner
 * */
class BannerPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     *  banner指示器颜色
     */
    private var selectedIndicatorColor = Color.RED
    /**
     * unselected
     */
    private var unSelectedIndicatorColor = -0x77777778
    /**
     * indicator shape
     */
    private var indicatorShape = Shape.Oval
    /**
     * selected
     */
    private var selectedIndicatorHeight: Int = 6
    /**
     * Sizes are in pixels, since init reads them with getDimension; 6 is kept when the attribute
     * is absent.
     */
    private var selectedIndicatorWidth = 6
    private var unSelectedIndicatorHeight = 6
    private var unSelectedIndicatorWidth = 6
    /**
     * indicator position
     */
    private var indicatorPosition: Position = Position.CenterBottom
    /**
     * auto play duration
     */
    var autoPlayDuration = 4000
    /**
     * item switch duration
     */
    private var scrollDuration = 900
    /**
     * Created anew by each setViews call; switchIndicator dereferences it with !!, so it needs
     * setViews to have run first.
     */
    private var indicatorContainer: LinearLayout? = null
    /**
     * indicator space each other
     */
    private var indicatorSpace = 3
    /**
     * Applied as the same margin on all four sides of the indicator row.
     */
    private var indicatorMargin = 10
    /**
     * selected drawable
     */
    private var selectedDrawable: Drawable? = null
    /**
     * unselected drawable
     */
    private var unSelectedDrawable: Drawable? = null
    /**
     * Called with the item index, 0 until the count passed to setViews, not with the raw pager
     * position.
     */
    private var onBannerItemClickListener: OnBannerItemClickListener? = null
    var pager: ViewPager? = null
        private set
    /**
     * Only the Rect shape uses this, as the corner radius of both indicator drawables.
     */
    private var indicatorRadius = 0f

    /**
     * Raw adapter position, such as 1073741820, not the item index; posToTrueIndex converts it.
     * onPageSelected and onRestoreInstanceState update it.
     */
    private var currentPosition: Int = 0

    /**
     * Count the caller passed to setViews, while itemCount is the number of adapter views; two
     * views give 2 here and 4 there.
     */
    private var outsideViewCount: Int = 0
    var itemCount: Int = 0

    /**
     * startAutoPlay posts a tick only while isAutoPlay is true, so attaching never overrides
     * setAutoPlay(false).
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }

    /**
     * Reads the attributes by index and builds both indicator drawables. Enum attributes are
     * matched by ordinal, and an int that matches no ordinal leaves the default in place.
     */
    @SuppressLint("CustomViewStyleable")
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // 按 BannerLayoutStyle 中的属性下标读取
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0)
        selectedIndicatorColor = ta.getColor(8,
                selectedIndicatorColor)
        unSelectedIndicatorColor = ta.getColor(11,
                unSelectedIndicatorColor)
        val shape = ta.getInt(4, Shape.Oval.ordinal)
        for (temp in Shape.values()) {
            if (temp.ordinal == shape) {
                indicatorShape = temp
                break
            }
        }
        selectedIndicatorHeight = ta.getDimension(9,
                selectedIndicatorHeight.toFloat()).toInt()
        selectedIndicatorWidth = ta.getDimension(10,
                selectedIndicatorWidth.toFloat()).toInt()
        unSelectedIndicatorHeight = ta.getDimension(12,
                unSelectedIndicatorHeight.toFloat()).toInt()
        unSelectedIndicatorWidth = ta.getDimension(13,
                unSelectedIndicatorWidth.toFloat()).toInt()

        val position = ta.getInt(2,
                Position.CenterBottom.ordinal)
        for (temp in Position.values()) {
            if (position == temp.ordinal) {
                indicatorPosition = temp
                break
            }
        }
        indicatorSpace = ta.getDimension(5,
                indicatorSpace.toFloat()).toInt()
        indicatorMargin = ta.getDimension(1,
                indicatorMargin.toFloat()).toInt()
        indicatorRadius = ta.getDimension(3,
                indicatorRadius).toFloat()
        autoPlayDuration = ta.getInt(0,
                autoPlayDuration)
        scrollDuration = ta.getInt(7,
                scrollDuration)
        isAutoPlay = ta.getBoolean(6, isAutoPlay)


        ta.recycle()

        // setSize gives each drawable an intrinsic size, so the WRAP_CONTENT indicator ImageViews
        // take that size plus indicatorSpace padding.
        val selectedBackground = GradientDrawable()
        val unSelectedBackground = GradientDrawable()
        when (indicatorShape) {
            Shape.Rect -> {
                selectedBackground.shape = GradientDrawable.RECTANGLE
                unSelectedBackground.shape = GradientDrawable.RECTANGLE
                selectedBackground.cornerRadius = indicatorRadius
                unSelectedBackground.cornerRadius = indicatorRadius
            }
            Shape.Oval -> {
                selectedBackground.shape = GradientDrawable.OVAL
                unSelectedBackground.shape = GradientDrawable.OVAL
            }

        }
        unSelectedBackground.setColor(unSelectedIndicatorColor)
        unSelectedBackground.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight)
        // Every unselected dot shares this one drawable instance, and every selected dot shares
        // the other.
        unSelectedDrawable = LayerDrawable(arrayOf<Drawable>(unSelectedBackground))

        selectedBackground.setColor(selectedIndicatorColor)
        selectedBackground.setSize(selectedIndicatorWidth, selectedIndicatorHeight)
        selectedDrawable = LayerDrawable(arrayOf<Drawable>(selectedBackground))
    }

    /**
     * 设置banner的view
     * viewCreater 为 view 创建方法
     */
    fun setViews(viewCount: Int, viewCreater: (Int) -> View) {
        val adapterViews: MutableList<View> = mutableListOf()
        // Zero views clears the adapter and the dots but keeps the old pager and row views, and
        // leaves itemCount and outsideViewCount unchanged.
        if (viewCount == 0) {
            pager?.adapter = null
            indicatorContainer?.removeAllViews()
            return
        }
        outsideViewCount = viewCount
        // A single view turns touch scroll and autoplay off; the values it found are put back
        // first, so a later call with more views scrolls and plays again.
        flagsBeforeSingleView?.let { enableTouchScroll(it.first); setAutoPlay(it.second) }
        flagsBeforeSingleView = null
        if (viewCount == 1) {
            // The flags are recorded before they are forced off, so the next call with more views
            // gets the caller's settings back.
            flagsBeforeSingleView = Pair(enableTouchScroll, isAutoPlay)
            enableTouchScroll(false)
            setAutoPlay(false)
            adapterViews.add(viewCreater(0))
        } else if (viewCount == 2) {
            // Two views are expanded into four adapter pages (0,1,0,1). This keeps the current
            // page and both of its neighbours as distinct View instances, because one View cannot
            // sit in two places at once.
            adapterViews.add(viewCreater(0).apply { tag = 0 })
            adapterViews.add(viewCreater(1).apply { tag = 1 })
            adapterViews.add(viewCreater(0).apply { tag = 0 })
            adapterViews.add(viewCreater(1).apply { tag = 1 })
        } else {
            for (i in 0 until viewCount) {
                adapterViews.add(viewCreater(i).apply { tag = i })
            }
        }
//        为每个view绑定监听器
        for (view in adapterViews) {
            // The listener reads currentPosition when the click happens, so it reports the page on
            // screen, not the index of the view it is attached to.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener?.onItemClick(posToTrueIndex(currentPosition))
                    }

                }
            })
        }

        // Three views give 3; two views give 4 because of the duplication above.
        itemCount = adapterViews.size

        // A new pager replaces the old one on every call, and the old page-change listener goes
        // with it.
        pager?.let { removeView(it) }

        pager = TouchViewPager(context)
        addView(pager)

        // Must come after the new pager is assigned, because it reads pager!!.
        setSliderTransformDuration(scrollDuration)

        indicatorContainer?.let { removeView(it) }
        indicatorContainer = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        // These are RelativeLayout params, because the class extends RelativeLayout.
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        when (indicatorPosition) {
            Position.CenterBottom -> {
                lp.addRule(CENTER_HORIZONTAL)
                lp.addRule(ALIGN_PARENT_BOTTOM)
            }
            Position.CenterTop -> {
                lp.addRule(CENTER_HORIZONTAL)
                lp.addRule(ALIGN_PARENT_TOP)
            }
            Position.LeftBottom -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
            }
            Position.LeftTop -> {
                lp.addRule(ALIGN_PARENT_LEFT)
                lp.addRule(ALIGN_PARENT_TOP)
            }
            Position.RightBottom -> {
                lp.addRule(ALIGN_PARENT_RIGHT)
                lp.addRule(ALIGN_PARENT_BOTTOM)
            }
            Position.RightTop -> {
                lp.addRule(ALIGN_PARENT_RIGHT)
                lp.addRule(ALIGN_PARENT_TOP)
            }
        }
        lp.setMargins(indicatorMargin, indicatorMargin, indicatorMargin,
                indicatorMargin)
        addView(indicatorContainer, lp)

        indicatorContainer?.removeAllViews()
        // There is one dot per caller view, not per adapter view, so two views give two dots while
        // itemCount is 4.
        for (i in 0 until viewCount) {
            val indicator = ImageView(context)
            indicator.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            indicator.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace)
            indicator.setImageDrawable(unSelectedDrawable)
            indicatorContainer!!.addView(indicator)
        }
        if (viewCount <= 1) {
            indicatorContainer?.visibility = View.INVISIBLE
        } else {
            indicatorContainer?.visibility = View.VISIBLE
        }

        val pagerAdapter = LoopPagerAdapter(adapterViews)
        pager!!.adapter = pagerAdapter

        // Rounds the middle down to a multiple of itemCount so the start shows view 0.
        // Int.MAX_VALUE / 2 is 1073741823; with itemCount 4 the remainder is 3, so mid is
        // 1073741820, and 1073741820 % 4 is 0.
        var mid = Int.MAX_VALUE / 2
        mid -= mid % itemCount
        // With one view, swiping is off and position 0 is used directly.
        if (viewCount == 1) {
            mid = 0
        }
        currentPosition = mid

        pager!!.currentItem = mid
        // mid % itemCount is 0 in every branch, so the first dot starts selected.
        switchIndicator(mid % itemCount)

        pager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                val trueindex = posToTrueIndex(currentPosition)
                switchIndicator(trueindex)
            }
        })
        if (isAutoPlay) {
            startAutoPlay()
        }
    }

    /**
     * With two views, position % 2 matches the tags 0,1,0,1 because itemCount 4 is a multiple of
     * 2; for example, 1073741821 maps to 1. With three or more views, itemCount equals the view
     * count.
     */
    fun posToTrueIndex(position: Int): Int {
        val tureIndex: Int
        when (outsideViewCount) {
            1 -> tureIndex = 0
            2 -> tureIndex = position % 2
            else -> tureIndex = position % itemCount
        }
        return tureIndex
    }

    /**
     * 反射控制ViewPager切换的快慢
     */
    fun setSliderTransformDuration(duration: Int) {
        try {
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true

            val scroller = FixedSpeedScroller(pager!!.context,
                    null, duration)
            mScroller.set(pager, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var waitAutoWhat = 1000
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each tick moves one page forward with animation and queues the next tick, so the
            // loop runs until the message is removed or isAutoPlay becomes false.
            if (msg.what == waitAutoWhat && pager != null && isAutoPlay) {
                pager!!.setCurrentItem(pager!!.currentItem + 1, true)

                sendEmptyMessageDelayed(waitAutoWhat, autoPlayDuration.toLong())
            }

        }
    }

    /**
     * Removing any queued tick first keeps at most one pending, even when attach, visibility
     * changes and touch-up each call this.
     */
    fun startAutoPlay() {
        stopAutoPlay()
        if (isAutoPlay) {
            mHandler.sendEmptyMessageDelayed(waitAutoWhat, autoPlayDuration.toLong())
        }
    }

    /**
     * Pausing while the window is hidden stops the handler from paging an unseen banner.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }
    }

    /**
     * Queued ticks are removed only while isAutoPlay is true. When it is false, any tick already
     * queued is ignored, because handleMessage checks isAutoPlay.
     */
    fun stopAutoPlay() {
        pager?.setCurrentItem(pager!!.currentItem, false)
        if (isAutoPlay) {
            mHandler.removeMessages(waitAutoWhat)
            pager?.setCurrentItem(pager!!.currentItem, false)
        }
    }

    /**
     * The handler reads this flag on every tick.
     */
    private var isAutoPlay = true
    /**
     * Holds (touch scroll, auto-play) as they were before a single-view setViews call, and is null
     * otherwise.
     */
    private var flagsBeforeSingleView: Pair<Boolean, Boolean>? = null
    /**
     * 设置是否自动轮播
     */
    fun setAutoPlay(autoPlay: Boolean) {
        // Only sets the flag; the change takes effect at the next tick or the next startAutoPlay
        // call.
        this.isAutoPlay = autoPlay
    }

    /**
     * 设置允许touch 滚动
     */
    private var enableTouchScroll = true

    /**
     * This block sits after every property initializer it depends on. Kotlin runs initializers and
     * init blocks in source order, so placed earlier, later initializers such as isAutoPlay = true
     * would overwrite the values read from the attributes.
     */
    init {
        init(attrs, defStyleAttr)
    }

    /**
     * When touch scroll is off, this pager consumes every event in both methods. Intercepting the
     * DOWN sends the rest of the gesture here, so the page views' own click listeners are bypassed
     * and a tap is detected here instead.
     */
    private inner class TouchViewPager constructor(context: Context) : ViewPager(context) {
        private var downx: Float = 0.toFloat()
        private var downy: Float = 0.toFloat()

        /**
         * 不允许滑动时拦截全部事件，轻触抬起时回调点击
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(ev: MotionEvent?): Boolean {//干扰滑动
            if (enableTouchScroll) {
                return super.onTouchEvent(ev)
            } else {
                if (ev == null) {
                    return true
                }
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    downx = ev.x
                    downy = ev.y
                } else if (ev.action == MotionEvent.ACTION_UP) {
                    val posion = posToTrueIndex(currentPosition)
                    // A tap means moving less than 10 px on both axes. A down at (100,50) and an
                    // up at (106,55) is a click; an up at (115,50) is not.
                    val baseEncor = 10f
                    if (Math.abs(ev.x - downx) < baseEncor && Math.abs(ev.y - downy) < baseEncor) {
                        onBannerItemClickListener?.onItemClick(posion)
                    }
                }

                return true
            }
        }

        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            if (enableTouchScroll) {
                return super.onInterceptTouchEvent(ev)
            } else {
                if (ev == null) {
                    return true
                }
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    downx = ev.x
                    downy = ev.y
                } else if (ev.action == MotionEvent.ACTION_UP) {
                    val posion = posToTrueIndex(currentPosition)
                    val baseEncor = 10f
                    if (Math.abs(ev.x - downx) < baseEncor && Math.abs(ev.y - downy) < baseEncor) {
                        onBannerItemClickListener?.onItemClick(posion)
                    }
                }

                return true
            }
        }
    }

    fun enableTouchScroll(touchScroll: Boolean) {
        this.enableTouchScroll = touchScroll
    }

    /**
     * Runs for every touch on the banner, including touches that children handle: auto-play pauses
     * on DOWN and restarts on UP or CANCEL, and the event is then passed on unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_UP -> {
                startAutoPlay()
            }
            MotionEvent.ACTION_DOWN -> {
                stopAutoPlay()
            }
            MotionEvent.ACTION_CANCEL -> {
                startAutoPlay()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The parameter is an item index and shadows the field. Any index outside the child range
     * leaves every dot unselected.
     */
    private fun switchIndicator(currentPosition: Int) {
        val childCount = indicatorContainer!!.childCount
        for (i in 0 until childCount) {
            val indicator = indicatorContainer!!.getChildAt(i) as ImageView
            if (i == currentPosition) {
                indicator.setImageDrawable(selectedDrawable)
            } else {
                indicator.setImageDrawable(unSelectedDrawable)
            }
        }
    }

    /**
     * LoopPagerAdapter
     */
    private inner class LoopPagerAdapter(private var views: List<out View>)
        : PagerAdapter() {

        fun updateData(nViews: List<out View>) {
            views = nViews
            notifyDataSetChanged()
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each adapter view serves every position with the same remainder. Because destroyItem
            // keeps views attached, a view already in the container is removed before it is added
            // again at its new position. An empty list yields a blank View.
            val view: View
            if (views.isNotEmpty()) {
                val index = position % views.size
                view = views[index]
                if (container == view.parent) {
                    container.removeView(view)
                }
                container.addView(view)
            } else {
                view = View(context)
            }
            return view
        }

        /**
         * Views are left in the container; instantiateItem detaches them before reusing them.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        /**
         * The huge count is what lets the banner loop; positions are folded back with modulo.
         */
        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        /**
         * instantiateItem returns the page view itself, so identity is the test.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

    /**
     * custom position
     */
    enum class Position {
        /**
         * The order matters: the indicator-position attribute is matched by ordinal, so reordering
         * changes which position a given value selects.
         */
        CenterBottom,
        RightBottom,
        LeftBottom,
        CenterTop,
        RightTop,
        LeftTop
    }

    /**
     * indicator shape
     */
    enum class Shape {
        /**
         * Matched by ordinal from the shape attribute, like Position.
         */
        Rect,
        Oval
    }

    /**
     * The index runs from 0 until the count given to setViews.
     */
    interface OnBannerItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnBannerItemClickListener(onBannerItemClickListener: OnBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener
    }


    /**
     * Only the raw pager position is added to the superclass state.
     */
    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        val ss = SavedState(superState)

        // Only the logical pager position is saved. Restoring sets the field and moves the pager to
        // it.
        ss.currentPosition = currentPosition

        return ss
    }

    /**
     * The cast expects the SavedState made by onSaveInstanceState. If setViews has not run yet,
     * pager is null and only the field is restored.
     */
    public override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState

        super.onRestoreInstanceState(ss.getSuperState())

        currentPosition = ss.currentPosition
        pager?.currentItem = currentPosition

        requestLayout()
    }


    /**
     * The int is written after the superclass state and read back in the same order.
     */
    private class SavedState : View.BaseSavedState {

        internal var currentPosition: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        private constructor(`in`: Parcel) : super(`in`) {
            this.currentPosition = `in`.readInt()

        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPosition)
        }

        /**
         * Parcelable needs a creator named CREATOR to rebuild SavedState from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }


    /**
     * FixedSpeedScroller
     */
    inner class FixedSpeedScroller : Scroller {

        /**
         * Overrides the duration ViewPager asks for on every scroll.
         */
        private var mDuration = 0

        /**
         * 备用滚动条
         *
         * @param context
         * @param interpolator
         */
        constructor(context: Context, interpolator: Interpolator?) : super(context,
                interpolator) {
            // Default of 1000 ms when no duration is given; the three-argument constructor
            // replaces it.
            mDuration = 1000
        }

        /**
         * 指定scrollerDuration的载入
         * @param context
         * @param interpolator
         * @param duration
         */
        constructor(context: Context, interpolator: Interpolator?, duration: Int) : this(context, interpolator) {
            mDuration = duration
        }

        /**
         * The requested duration is ignored, so swipe settles and auto-play steps both take
         * mDuration ms.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        /**
         * The overload without a duration gets the same fixed duration as the one above.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }

}
