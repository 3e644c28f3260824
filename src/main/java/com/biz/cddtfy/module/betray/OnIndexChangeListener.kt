/*
 * Callback interface that passes a changed integer index to its implementer.
 */
package com.biz.cddtfy.module.betray

interface OnIndexChangeListener {
    fun onIndexChange(index:Int)
}
