/*
 * Shows a location clock-in screen: a Baidu map with the user's position and compass heading,
 * attendance areas drawn as polygons, a ticking clock, and one button that records clock-in or
 * clock-out. After the view is created, the view model loads the areas. Their observer draws them
 * and then asks for today's records, whose observer fills the status texts and relabels the
 * button. One handler runs two loops: a one-second clock tick, and a five-second location poll
 * whose result (message 998) is tested against each area to show or hide the in-range label. The
 * button's click reads that label's visibility and its own text to decide what to do.
 */
package com.biz.cddtfy.module.clockin

import android.arch.lifecycle.Observer
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.biz.base.fragment.BaseLazyFragment
import com.biz.base.fragment.IntentBuilder
import com.biz.cddtfy.R
import com.biz.cddtfy.event.ClockinSuccessEvent
import com.biz.http.LocationCache
import com.biz.map.QueryLocUtil
import com.biz.util.LogUtil
import com.biz.util.RxUtil
import com.biz.util.Utils

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe

/**
 * Also listens to the orientation sensor so the location marker turns with the device heading.
 */
class ClockinFragment : BaseLazyFragment<ClockViewModel>(), SensorEventListener {

    //当前 经度
    private var mCurrentLon: Double = 0.toDouble()
    //当前 纬度
    private var mCurrentLat: Double = 0.toDouble()
    /**
     * Heading in degrees from the sensor's X value. It stays 0 until the first reading that
     * differs from the previous one by more than 1.
     */
    private var mCurrentDirection: Float = 0.toFloat()

    private var mSensorManager: SensorManager? = null
    /**
     * Marker data, rebuilt both by queryLoc (new position) and by onSensorChanged (new heading).
     */
    private var locData: MyLocationData? = null

    /**
     * Previous sensor X reading, compared against each new one to skip tiny heading changes.
     */
    private var lastX = 0f

    /**
     * 地图相关
     */
    private var mBaiduMap: BaiduMap? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(ClockViewModel::class.java, this::class.java.canonicalName.toString(), true)
    }

    override fun lazyLoad() {
        setTitle("定位打卡")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_clockin_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initMap must run first: it sets mBaiduMap, which drawClockinArea uses with !! once the
        // area data arrives.
        initMap()
        mHandler.post(run)
        initObserve()
        initView()
        initData()
    }

    private fun initData() {
        // This progress view is dismissed only by the today-records observer, which runs after the
        // area data has loaded.
        showProgressView()
        mViewModel.findJW()
    }

    private fun initView() {
        RxUtil.click(requireView().findViewById<CardView>(R.id.cvClockin)).subscribe {
            val tvLocationIn = requireView().findViewById<TextView>(R.id.tvLocationIn)
            // The in-range label's visibility is the only location check here; the handler's 998
            // branch sets it.
            if (tvLocationIn.visibility == View.GONE) {
                showToast("没在打卡范围")
                return@subscribe
            }

            // Payload for both clock-in and clock-out, built from the cached address and the last
            // position stored by queryLoc.
            val data = LinkedHashMap<String, Any>()
            val cache = LocationCache.getInstance()
            val info = cache.locationInfo
            data["clockAddress"] = info.address
            data["chengdu"] = 1
            data["latitude"] = mCurrentLat
            data["longitude"] = mCurrentLon

            val tvClockin = requireView().findViewById<TextView>(R.id.tvClockin)
            // The button's label doubles as state. "上班打卡" opens the detail input screen, "下班打卡"
            // saves a clock-out directly, and any other label, such as "已下班", only shows a toast.
            if (TextUtils.equals(tvClockin.text.toString(),"上班打卡")){
                data["clockTypeEnum"] = "CLOCK_IN"
                // Clock-in is finished on the input screen; this screen reloads its records when a
                // ClockinSuccessEvent arrives.
                IntentBuilder.Builder()
                        .putExtra("KEY_DATA", data)
                        .startParentActivity(activity, ClockinInfoInputFragment::class.java)
            }else if (TextUtils.equals(tvClockin.text.toString(),"下班打卡")){
                data["clockTypeEnum"] = "CLOCK_OUT"
                showProgressView()
                mViewModel.clockSave(data)
            }else{
                showToast("你已下班！")
            }
        }
    }

    private fun initObserve() {
        // Each map entry is one area, keyed by the name shown in the in-range label, whose value
        // is a list of latitude/longitude maps. Null data skips drawing but still loads today's
        // records.
        mViewModel.mJWLiveData.observe(viewLifecycleOwner, Observer {
            if (null != it) {
                for ((_, value) in it) {
                    val list = value.map { LatLng(Utils.getDouble(it["latitude"]), Utils.getDouble(it["longitude"])) }

                    drawClockinArea(list)
                }
            }

            // Records are loaded only after the areas arrive, so this call chains the two
            // requests.
            mViewModel.findTodayClock()
        })

        mViewModel.mTodayClockLiveData.observe(viewLifecycleOwner, Observer {
            // Ends the progress view shown by initData, by a clock-out click or by onMessageEvent.
            dismissProgressView()

            if (null != it) {
                for (clock in it) {
                    // Any type other than "CLOCK_IN" is handled as a clock-out.
                    when (clock.clockTypeEnum) {
                        "CLOCK_IN" -> {
                            // A time made of two space-separated parts, such as "d 08:59:00",
                            // shows only "08:59:00". Any other shape shows the whole string, and a
                            // null time shows as "null".
                            val time = clock.clockTime?.split(" ")

                            if (null == time || time.isEmpty() || time.size != 2) {
                                requireView().findViewById<TextView>(R.id.tvClockInStatus).text = "${clock.clockTime}已打卡"
                            } else {
                                requireView().findViewById<TextView>(R.id.tvClockInStatus).text = "${time[1] ?: ""}已打卡"
                            }
                            requireView().findViewById<TextView>(R.id.tvClockInStatus).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_clockin_success, 0, 0, 0)
                            // Keeps "已下班" if an earlier record in the list already set it, so
                            // record order cannot turn the button back to clock-out.
                            if (!TextUtils.equals(requireView().findViewById<TextView>(R.id.tvClockin).text.toString(), "已下班")) {
                                requireView().findViewById<TextView>(R.id.tvClockin).text = "下班打卡"
                            }
                        }
                        else -> {
                            val time = clock.clockTime?.split(" ")

                            if (null == time || time.isEmpty() || time.size != 2) {
                                requireView().findViewById<TextView>(R.id.tvClockOffStatus).text = "${clock.clockTime}已打卡"
                            } else {
                                requireView().findViewById<TextView>(R.id.tvClockOffStatus).text = "${time[1] ?: ""}已打卡"
                            }

                            requireView().findViewById<TextView>(R.id.tvClockOffStatus).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_clockin_success, 0, 0, 0)
                            // A clock-out record disables further clocking; the click handler then
                            // only toasts.
                            requireView().findViewById<TextView>(R.id.tvClockin).text = "已下班"
                        }
                    }
                }
            }
        })

        mViewModel.clockSavesuccess.observe(viewLifecycleOwner, Observer {
            showToast("打卡成功")
            // Reloads the records so the status texts and button label reflect the new clock-out.
            mViewModel.findTodayClock()
        })
    }

    @Subscribe
    fun onMessageEvent(b: ClockinSuccessEvent) {
        // Reloads today's records after a clock-in saved from the input screen.
        showProgressView()
        mViewModel.findTodayClock()
    }


    private val run = object : Runnable {
        override fun run() {
            // 24-hour time, e.g. 14:05:09.
            val sdf = SimpleDateFormat("HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            requireView().findViewById<TextView>(R.id.tvCurrentTime).text = sdf.format(date)
            // Re-posts itself every second. It stops only when removed in onDestroyView.
            mHandler.postDelayed(this, 1000)
        }
    }


    fun initMap() {
        // Null when the fragment has no activity; the sensor listener is then never registered.
        mSensorManager = this.activity?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        requireView().findViewById<com.baidu.mapapi.map.MapView>(R.id.mMapView).showZoomControls(false)
        mBaiduMap = requireView().findViewById<com.baidu.mapapi.map.MapView>(R.id.mMapView).map
        mBaiduMap?.let {
            it.mapType = BaiduMap.MAP_TYPE_NORMAL
            it.isMyLocationEnabled = true
            it.animateMapStatus(MapStatusUpdateFactory.zoomTo(18f))
            // Compass mode with the direction arrow enabled, so the marker uses the heading from
            // onSensorChanged.
            it.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, null))
        }

        // Starts a polling loop: every 5 s message 999 queries the location and schedules the next
        // poll, until the pending messages are cleared in onDestroyView.
        mHandler.sendEmptyMessageDelayed(999, 5000)
    }

    fun queryLoc() {
        // A null result is ignored, leaving the previous position and in-range label unchanged.
        QueryLocUtil.getInstance(activity).queryLoc { location ->
            if (null != location) {
                // These stored coordinates are what the clock button sends and what sensor updates
                // reuse.
                mCurrentLat = location.latitude
                mCurrentLon = location.longitude
                locData = MyLocationData.Builder()
                        .accuracy(1f)
                        .direction(mCurrentDirection)
                        .latitude(location.latitude)
                        .longitude(location.longitude).build()

                mBaiduMap?.setMyLocationData(locData)

                // Hands the location to the handler, which runs the area test and view updates
                // there.
                val message = Message()
                message.obj = location
                message.what = 998
                mHandler.sendMessage(message)
            }
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the fragment.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages that arrive after the host activity or this view is destroyed are dropped
            // without touching views.
            if (activity?.isDestroyed != true && view != null) {
                if (msg.what == 998) {
                    val location = msg.obj as BDLocation
                    val latitude = location.latitude
                    val lontitude = location.longitude
                    val currentPoint = LatLng(latitude, lontitude)

                    // Before the areas load there is nothing to test, so the label is left as it
                    // is.
                    val jwData = mViewModel.mJWLiveData.value ?: return

                    // Each area sets the label's visibility, and the loop stops at the first one
                    // containing the point. Example: with areas A and B and the point only in A,
                    // the label shows A. With the point in neither, B's test leaves the label
                    // GONE.
                    for ((key, value) in jwData) {
                        val list = value.map { LatLng(Utils.getDouble(it["latitude"]), Utils.getDouble(it["longitude"])) }

                        val isInArea = SpatialRelationUtil.isPolygonContainsPoint(list, currentPoint)
                        requireView().findViewById<TextView>(R.id.tvLocationIn)?.run {
                            visibility = when (isInArea) {
                                true -> View.VISIBLE
                                else -> View.GONE
                            }
                        }
                        LogUtil.print("是否在区域内部：" + isInArea)

                        if (isInArea) {
                            requireView().findViewById<TextView>(R.id.tvLocationIn)?.run {
                                text = "已进入考勤范围：$key"
                            }
                            break
                        }
                    }
                } else if (msg.what == 999) {
                    queryLoc()
                    // Schedules the next poll.
                    sendEmptyMessageDelayed(999, 5000)
                }
            }
        }
    }

    /**
     * 描绘打卡区域
     * @param points
     */
    fun drawClockinArea(points: List<LatLng>) {
        // Colours are ARGB: a semi-transparent yellow fill and a semi-transparent green outline of
        // width 5.
        val polygon = PolygonOptions().points(points)
                .fillColor(0xAAFFFF00.toInt())
                .stroke(Stroke(5, -0x55ff0100))

        // Throws if initMap has not set the map.
        mBaiduMap!!.addOverlay(polygon)
    }

    override fun onResume() {
        requireView().findViewById<com.baidu.mapapi.map.MapView>(R.id.mMapView).onResume()
        super.onResume()
        // Registered on every resume and unregistered in onStop.
        mSensorManager?.registerListener(this, mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI)
    }

    override fun onPause() {
        requireView().findViewById<com.baidu.mapapi.map.MapView>(R.id.mMapView).onPause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        mSensorManager?.unregisterListener(this@ClockinFragment)
        activity?.let {
            if (!it.isDestroyed) {
                // Stops location queries only while the activity still exists.
                QueryLocUtil.getInstance(activity).stop()
            }
        }
    }

    override fun onDestroyView() {
        if (mBaiduMap != null) {
            // Turns off the location layer before the map view is destroyed.
            mBaiduMap?.setMyLocationEnabled(false)
        }
        requireView().findViewById<com.baidu.mapapi.map.MapView>(R.id.mMapView)?.onDestroy()
        mHandler.removeCallbacks(run)
        // Passing null clears the clock runnable and all pending 998/999 messages, which ends both
        // loops.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // For the orientation sensor the X value is the azimuth in degrees.
        val x = sensorEvent.values[SensorManager.DATA_X]
        // Example: lastX 10.0 and x 10.8 is skipped, while x 11.5 updates the marker. Because
        // lastX moves with every event, a slow turn of under 1 degree per event never updates it.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = x
            // Reuses the last stored position, which is 0,0 before the first location fix.
            locData = MyLocationData.Builder()
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build()
            mBaiduMap!!.setMyLocationData(locData)
        }
        lastX = x
    }

    override fun onAccuracyChanged(sensor: Sensor?, i: Int) {

    }

    companion object {
        /**
         * Arguments are an empty Bundle; the fragment reads none.
         */
        fun newInstance(): ClockinFragment {
            val args = Bundle()
            val fragment = ClockinFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
