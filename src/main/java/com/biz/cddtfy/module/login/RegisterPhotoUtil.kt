/*
 * Shows a bottom popup that lets the user pick one image from the gallery or take a photo, then
 * turns the picker's result into a single file path. showBottomPop builds the popup, dims the host
 * window and starts the picker with request code 188. The host Activity must forward its
 * onActivityResult here. On code 188 the popup is closed and the chosen path goes to the caller's
 * Action1. mBottomPop is shared by showing, closing and result handling.
 */
package com.biz.cddtfy.module.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.biz.cddtfy.R
import com.biz.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import rx.functions.Action1
import java.io.File

/**
 * 注册页面相册、拍照获取图片工具类
 */
class RegisterPhotoUtil(
    private var context: Activity?
) {
    /**
     * Replaced on each show; set to null only when closePopupWindow dismisses a popup that is
     * showing.
     */
    private var mBottomPop: PopupWindow? = null
    /**
     * Cleared and refilled on every result, so it holds only the latest selection.
     */
    private val mLocalMedia = ArrayList<LocalMedia>()

    /**
     * 显示底部弹框
     */
    fun showBottomPop() {
        val view = View.inflate(context, R.layout.layout_bottom_dialog, null)
        val tv_album = view.findViewById<TextView>(R.id.tv_album)
        val tv_camera = view.findViewById<TextView>(R.id.tv_camera)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)

        // Full width and content height; showAtLocation below pins it to the bottom of the screen.
        mBottomPop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mBottomPop?.let { mPop ->
            mPop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mPop.isOutsideTouchable = true
            // With a transparent background, focusable and outside-touchable let a touch outside
            // dismiss the popup, which also runs the dismiss listener.
            mPop.isFocusable = true
            val window = context?.window
            // With no window there is nothing to dim or anchor to, so the popup is built but never
            // shown.
            if (window == null) {
                return
            } else {
                val lp = window.attributes
                // Dims the whole Activity to half opacity while the popup is open; the dismiss
                // listener restores alpha to 1.
                lp.alpha = 0.5f
                window.attributes = lp
                //设置背景颜色变暗
                mPop.setOnDismissListener {
                    val lp2 = window.attributes
                    lp2.alpha = 1f
                    window.attributes = lp2
                }
                mPop.animationStyle = R.style.main_menu_photo_anim
                val onClick = View.OnClickListener {
                    when (it.id) {
                        //相册
                        R.id.tv_album -> {
                            // Gallery and camera both use request code 188, the only code
                            // onActivityResult handles.
                            PictureSelector.create(context)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .forResult(188)
                        }
                        //拍照
                        R.id.tv_camera -> {
                            PictureSelector.create(context)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(188)
                        }
                        //取消
                        R.id.tv_cancel -> {
                            closePopupWindow()
                        }
                    }
                }
                tv_album.setOnClickListener(onClick)
                tv_camera.setOnClickListener(onClick)
                tv_cancel.setOnClickListener(onClick)

                // decorView serves only as the anchor; Gravity.BOTTOM with zero offsets places the
                // popup at the bottom edge.
                mPop.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    /**
     * 关闭底部窗口弹框
     */
    fun closePopupWindow() {
        // A popup that is no longer showing is left alone, and its reference is kept.
        mBottomPop?.let { mPop ->
            if (mPop.isShowing) {
                mPop.dismiss()
                mBottomPop = null
            }
        }
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onNext : Action1<String>//此处回调参数为拍照或者选中的图片的路径
    ) {
        // Cancelled or failed results are ignored, so the popup stays open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择结果回调
                188 -> {
                    closePopupWindow()
                    mLocalMedia.clear()
                    mLocalMedia.addAll(PictureSelector.obtainMultipleResult(data))
                    //1.media.getPath(); 原图path
                    //2.media.getCutPath();裁剪后path，需判断media.isCut();切勿直接使用
                    //3.media.getCompressPath();压缩后path，需判断media.isCompressed();切勿直接使用
                    //注：媒体资源如果开启了裁剪或压缩,则取裁剪或压缩后的路径

                    val media = mLocalMedia[0]
                    // Path choice, for example: isCut=true and isCompressed=false gives cutPath;
                    // both flags false gives the original path; isCompressed=true, with either
                    // isCut value, gives compressPath.
                    val path = if (media.isCut && !media.isCompressed) {
                        media.cutPath
                    } else if (!media.isCompressed && (!media.isCut || !media.isCompressed)) {
                        media.path
                    } else {
                        media.compressPath
                    }
                    // onNext runs only when the path is non-empty and the file exists; otherwise a
                    // toast is shown instead.
                    if(!TextUtils.isEmpty(path)&& File(path).exists())
                    { onNext.call(path)}else
                        ToastUtils.showLong(context,"文件不存在")
                }
                else -> {

                }
            }
        }
    }
}
