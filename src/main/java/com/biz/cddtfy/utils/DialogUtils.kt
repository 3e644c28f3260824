/*
 * Shows modal TDialog confirmation dialogs with one or two buttons on an activity's fragment
 * manager. Each method fills the tip, content and button texts in the bind callback. Clicks on the
 * registered button ids dismiss the dialog and run a caller-supplied action. A key listener
 * decides whether the back key may close the dialog, and nothing is shown when the activity is
 * null.
 */
package com.biz.cddtfy.utils

import android.content.DialogInterface
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import com.biz.cddtfy.R
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnBindViewListener
import com.timmy.tdialog.listener.OnViewClickListener

object DialogUtils {
    /**
     * isCancelable only feeds the back-key check below. Unlike the one-button variant, there is no
     * setCancelableOutside call, so outside touches follow the builder's default.
     */
    fun showTwoButtonDialog(
        activity: AppCompatActivity?,
        tipText: String = "提示",
        contentText: String,
        cancelBtnText: String = "取消",
        confirmBtnText: String = "确定",
        cancelAction: () -> Unit = {},
        confirmAction: () -> Unit = {},
        isCancelable: Boolean = false
    ) {
        // A null activity skips everything, so no dialog appears and neither action ever runs.
        activity?.let {
            TDialog.Builder(it.supportFragmentManager)
                .setLayoutRes(R.layout.dialog_two_button_layout)
                .setScreenWidthAspect(it, 0.8f)
                .addOnClickListener(R.id.tvCancel, R.id.tvConfirm)
                .setDialogAnimationRes(R.style.animate_dialog_scale)
                .setOnBindViewListener(object : OnBindViewListener {
                    override fun bindView(viewHolder: BindViewHolder) {
                        viewHolder.setText(R.id.tvTip, tipText)
                        viewHolder.setText(R.id.tvContent, contentText)
                        viewHolder.setText(R.id.tvCancel, cancelBtnText)
                        viewHolder.setText(R.id.tvConfirm, confirmBtnText)
                    }
                }).setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        // Returning true consumes the back key and keeps the dialog open. For
                        // example, back with isCancelable false gives true, while any other key
                        // gives false.
                        return keyCode == KeyEvent.KEYCODE_BACK && !isCancelable
                    }

                })
                .setOnViewClickListener(object : OnViewClickListener {
                    override fun onViewClick(viewHolder: BindViewHolder?, view: View, tDialog: TDialog) {
                        // Only the two ids passed to addOnClickListener are routed here, and any
                        // other id does nothing. Each branch dismisses the dialog before running
                        // its action.
                        when (view.id) {
                            R.id.tvCancel -> {
                                tDialog.dismiss()
                                cancelAction()
                            }
                            R.id.tvConfirm -> {
                                tDialog.dismiss()
                                confirmAction()
                            }
                        }
                    }

                })
                .create()
                .show()

        }
    }

    /**
     * Outside touches are disabled and the back key is always consumed, so tvConfirm is the only
     * way to close this dialog. cancelAction has no default and must be given.
     */
    fun showOneButtonDialog(activity: AppCompatActivity?, tipText: String = "提示", contentText: String, btnText: String = "确定", cancelAction: () -> Unit) {
        activity?.let {
            TDialog.Builder(it.supportFragmentManager)
                .setLayoutRes(R.layout.dialog_one_button_layout)
                .setScreenWidthAspect(it, 0.8f)
                .addOnClickListener(R.id.tvConfirm)
                .setCancelableOutside(false)
                .setDialogAnimationRes(R.style.animate_dialog_scale)
                .setOnBindViewListener(object : OnBindViewListener {
                    override fun bindView(viewHolder: BindViewHolder) {
                        viewHolder.setText(R.id.tvTip, tipText)
                        viewHolder.setText(R.id.tvContent, contentText)
                        viewHolder.setText(R.id.tvConfirm, btnText)

                    }
                }).setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        return keyCode == KeyEvent.KEYCODE_BACK
                    }

                })
                .setOnViewClickListener(object : OnViewClickListener {
                    override fun onViewClick(viewHolder: BindViewHolder?, view: View, tDialog: TDialog) {
                        // Unlike the two-button dialog, the action runs before dismiss.
                        cancelAction()
                        tDialog.dismiss()
                    }

                }
                ).create()
                .show()
        }
    }


}
