/*
 * Opens a date-only picker bounded by a fixed range that reports to the given listener. Also
 * computes image layout params from the screen width.
 */
package com.biz.cddtfy.utils

import android.content.Context
import android.widget.RelativeLayout
import com.bigkoo.pickerview.TimePickerView
import java.util.Calendar

class ViewUtil {

    fun showTimePickerView(context: Context, onTimeSelectListener: TimePickerView.OnTimeSelectListener) {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        startDate.set(2020, 0, 1)
        endDate.set(2029, 11, 31)
        // The flags show year, month and day and hide hour, minute and second.
        val pvTime = TimePickerView.Builder(
            context, onTimeSelectListener
        )
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setRangDate(startDate, endDate)
            .build()
        pvTime.show()
    }
    //动态计算imageView的params
    fun getImageParams(context: Context, count: Int, scale: Double, left: Float, imageToBoundarySize: Float): RelativeLayout.LayoutParams {
        val imageWidth = (context.resources.displayMetrics.widthPixels - DensityUtil.dip2px(context, imageToBoundarySize)) / count
        // Example: screen 1080 px, margin 60 px, count 3 gives width (1080-60)/3 = 340 by integer
        // division. With left 20 px and scale 1.5, height is (340-20)*1.5 = 480. count must be
        // non-zero.
        val imageHeight = ((imageWidth - DensityUtil.dip2px(context, left)) * scale).toInt()
        val layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        return  layoutParams
    }


}
