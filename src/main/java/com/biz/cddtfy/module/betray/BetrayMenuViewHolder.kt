/*
 * Drives a two-option menu row, a left and a right tab, each made of an icon and a label.
 * createViewHolder inflates the row and attaches it to the parent. setChooseIndex then paints the
 * chosen tab, stores the index and installs the click handlers, which report through
 * indexChangeListener.
 */
package com.biz.cddtfy.module.betray

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.biz.cddtfy.R
import com.chad.library.adapter.base.BaseViewHolder

class BetrayMenuViewHolder(view: View) : BaseViewHolder(view){

    private val ivLeft: ImageView = view.findViewById(R.id.iv_left)

    private val ivRight: ImageView = view.findViewById(R.id.iv_right)

    private val tvLeft: TextView = view.findViewById(R.id.tv_left)

    private val tvRight: TextView = view.findViewById(R.id.tv_right)

    private val llLeft: LinearLayout = view.findViewById(R.id.ll_left)

    private val llRight: LinearLayout = view.findViewById(R.id.ll_right)

    var indexChangeListener :OnIndexChangeListener? =null

    /**
     * Starts at 1, but nothing is painted and no clicks are handled until setChooseIndex runs.
     */
    var index = 1

    var colorNormal = Color.parseColor("#333333")

    var colorChoose = Color.parseColor("#6CA6FE")

    companion object{

        fun createViewHolder(viewGroup: ViewGroup,indexChangeListener: OnIndexChangeListener):BetrayMenuViewHolder{
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.holder_brtray_menu,viewGroup,false)
            // The inflated view is attached to viewGroup right here, so callers must not add it
            // again.
            viewGroup.addView(view)
            val viewHolder = BetrayMenuViewHolder(view)
            viewHolder.indexChangeListener = indexChangeListener
            return viewHolder
        }
    }


    fun setChooseIndex(index :Int){

        // Only 1 and 2 repaint the tabs; any other value leaves colours and icons as they were but
        // is still stored below.
        when(index){
            1 ->{
                tvLeft.setTextColor(colorChoose)
                tvRight.setTextColor(colorNormal)
                ivLeft.setImageResource(R.drawable.ic_betray_report_choose)
                ivRight.setImageResource(R.drawable.ic_betray_count_normal)
            }
            2 ->{
                tvLeft.setTextColor(colorNormal)
                tvRight.setTextColor(colorChoose)
                ivLeft.setImageResource(R.drawable.ic_betray_report_normal)
                ivRight.setImageResource(R.drawable.ic_betray_count_choose)
            }

        }

        this.index = index

        // Handlers are reinstalled on every call, and each replaces the previous one; they read
        // this.index when clicked, not when installed.
        llLeft.setOnClickListener {

            // A click on the tab that is already chosen is ignored, so the listener fires only
            // when the selection would change.
            if (this.index == 1) return@setOnClickListener

            if(indexChangeListener != null){
                indexChangeListener?.onIndexChange(2)
            }
        }

        llRight.setOnClickListener {

            if (this.index == 2) return@setOnClickListener

            if(indexChangeListener != null){
                indexChangeListener?.onIndexChange(1)
            }
        }
    }

}
