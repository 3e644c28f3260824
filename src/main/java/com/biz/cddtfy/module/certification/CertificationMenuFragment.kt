/*
 * Runs the ID-card step of real-name verification: tapping the scan row opens a bottom popup
 * offering album, camera or cancel, and both picture sources return through onActivityResult under
 * REQUEST_PHOTO. The chosen image's path goes to the view model while a progress view shows. When
 * idCardLiveData emits the recognised card, observeLiveDate stores it in DTApp's user info, opens
 * CertificationSuccessFragment and finishes. mBottomPop holds the open popup so that
 * closePopupWindow can dismiss it from either the cancel button or the result path.
 */
package com.biz.cddtfy.module.certification

import android.app.ActionBar
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.biz.app.DTApp
import com.biz.base.fragment.BaseConfigFragment
import com.biz.base.fragment.IntentBuilder
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.IdEntity
import com.biz.cddtfy.utils.OnSingleClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class CertificationMenuFragment : BaseConfigFragment<CertificationViewModel>() {

    companion object {
        /**
         * Shared by the album and camera pickers, so onActivityResult handles both sources the
         * same way.
         */
        private const val REQUEST_PHOTO = 0X0BC
    }

    /**
     * Cleared and refilled on each successful pick; only the first entry is read.
     */
    private val mLocalMedia = mutableListOf<LocalMedia>()
    /**
     * Non-null only while a popup built by showBottomPop is alive; closePopupWindow dismisses it
     * and drops the reference.
     */
    private var mBottomPop: PopupWindow? = null


    private val mOnSingleClickListener: OnSingleClickListener =
        object : OnSingleClickListener() {
        override fun onSingleClick(v: View?) {
            when (v!!.id) {
                R.id.rl_btn_scan_idcard -> {
                    showBottomPop()
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        initViewModel(CertificationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_certification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("实名认证")

        initViewModel(CertificationViewModel::class.java)

        initView()
        observeLiveDate()
    }

    private fun initView() {
       view!!.findViewById<RelativeLayout>(R.id.rl_btn_scan_idcard)
            .setOnClickListener(mOnSingleClickListener)
    }

    /**
     * 展示菜单栏
     */
    private fun showBottomPop() {
        val contentView = View.inflate(activity, R.layout.layout_bottom_dialog, null)
        val album = contentView.findViewById<TextView>(R.id.tv_album)
        val picture = contentView.findViewById<TextView>(R.id.tv_camera)
        val cancel = contentView.findViewById<TextView>(R.id.tv_cancel)

        // Full width and as tall as its content; the transparent background and outside-touchable
        // flag let a touch outside dismiss it.
        mBottomPop = PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
        mBottomPop!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBottomPop!!.isOutsideTouchable = true
        mBottomPop!!.isFocusable = true
        val activity = activity ?: return
        val window = activity.window ?: return
        val layoutParams = window.attributes
        // Dims the whole activity window to half opacity while the menu is open; the dismiss
        // listener below restores full opacity however the popup closes.
        layoutParams.alpha = 0.5f
        window.attributes = layoutParams

        mBottomPop!!.setOnDismissListener {
            val layoutParams = window.attributes
            layoutParams.alpha = 1f
            window.attributes = layoutParams
        }
        mBottomPop!!.animationStyle = R.style.main_menu_photo_anim

        val onClickListener = View.OnClickListener {
            when (it.id) {
                R.id.tv_album -> {
                    // A minimum and maximum of one mean exactly one image comes back even in
                    // MULTIPLE mode, so the result handler reads index 0.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(REQUEST_PHOTO)
                }
                R.id.tv_camera -> {
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(REQUEST_PHOTO)
                }
                R.id.tv_cancel -> {
                    closePopupWindow()
                }
            }
        }

        album.setOnClickListener(onClickListener)
        picture.setOnClickListener(onClickListener)
        cancel.setOnClickListener(onClickListener)

        mBottomPop!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

    }

    fun closePopupWindow() {
        // Dismissing fires the listener set in showBottomPop, which undims the window; with no
        // popup showing this does nothing.
        if (mBottomPop != null && mBottomPop!!.isShowing) {
            mBottomPop!!.dismiss()
            mBottomPop = null
        }
    }

    private fun observeLiveDate() {
        // On each emission the user is flagged as identity-authenticated and the card's name and
        // number are copied into the shared user info that CertificationSuccessFragment displays.
        mViewModel.idCardLiveData.observe(this, Observer<IdEntity> { entity ->
        val userInfo = DTApp.getUserInfo()
        userInfo.isIdentityAuthStatus = true
        DTApp.getUserInfo().name = entity!!.name
        DTApp.getUserInfo().idcard = entity.idCard

        //身份认证成功界面
        IntentBuilder.Builder()
            .putExtra("KEY_DATA", entity)
            .startParentActivity(activity, CertificationSuccessFragment::class.java)
        finish()
        })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with REQUEST_PHOTO is handled; a cancelled pick changes nothing
        // here.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PHOTO -> {
                    closePopupWindow()
                    mLocalMedia.clear()
                    mLocalMedia.addAll(PictureSelector.obtainMultipleResult(data))
                    val localmedia = mLocalMedia[0]
                    // Picks the most processed file: a crop without compression gives cutPath, any
                    // compression gives compressPath, otherwise the original path. For example
                    // isCut=true with isCompressed=true gives compressPath.
                    val uploadPath = when {
                        localmedia.isCut && !localmedia.isCompressed -> {
                            // 裁剪过
                            localmedia.cutPath
                        }
                        localmedia.isCompressed || localmedia.isCut && localmedia.isCompressed -> {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            localmedia.compressPath
                        }
                        else -> {
                            // 原图
                            localmedia.path
                        }
                    }
                    // The outcome arrives later through idCardLiveData in observeLiveDate.
                    showProgressView()
                    mViewModel.apiIdcardVerification(uploadPath)
                }
            }
        }
    }
}
