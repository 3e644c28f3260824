/*
 * Adds extension functions that Android activities and contexts use for common screen tasks: short
 * toasts, launching other activities by class, building alert dialogs, reading display metrics,
 * setting a full-screen status bar, and opening this app's system settings pages. Launch helpers
 * can attach a bundle, pass a request code, or finish the caller. Each function builds a fresh
 * intent, dialog or metrics object on every call, and no state is kept between calls. The dialog
 * builders return the dialog without showing it, so callers must call show() themselves.
 */
package com.biz.base.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.StringRes
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.jaeger.library.StatusBarUtil

fun Activity.toast(msg: String) {
    // An empty message is skipped so that no blank toast appears; any other text is shown for the
    // short duration.
    when (msg) {
        "" -> {
        }
        else -> {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

fun Activity.toast(@StringRes msg: Int) {
    // This overload takes a string resource id, so callers can pass R.string values without
    // resolving them first.
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}


fun <T> Activity.startActivity(cls: Class<T>) {
    val intent = Intent(this, cls)
    this.startActivity(intent)
}


/**
 * The reified type parameter lets callers write startActivity<SomeActivity>() with no Class
 * argument, from any Context receiver.
 */
inline fun <reified T : Activity> Context.startActivity() {
    val intent = Intent(this, T::class.java)
    this.startActivity(intent)
}

fun <T> Activity.startActivityFinish(cls: Class<T>) {
    val intent = Intent(this, cls)
    this.startActivity(intent)
    // finish() runs after startActivity, so the caller leaves the back stack and Back from the new
    // screen does not return here.
    this.finish()
}

fun Context.getScreenSize(): DisplayMetrics {
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()
    // getMetrics fills dm in place with the default display's physical pixel values.
    windowManager.defaultDisplay.getMetrics(dm)
    return dm;
}


fun Activity.getScreenWidthDP(): Int {
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(dm)
    // Converts pixels to dp by dividing by density and truncating; for example, 1080 px at density
    // 3.0 gives 360.
    return (dm.widthPixels / dm.density).toInt()
}

inline fun <reified T : Activity> Activity.startActivityFinish() {
    val intent = Intent(this, T::class.java)
    this.startActivity(intent)
    this.finish()
}

fun <T> Activity.startActivityWithBundle(cls: Class<T>, b: Bundle?) {
    val intent = Intent(this, cls)
    // A null bundle launches the activity with no extras.
    if (b != null) {
        intent.putExtras(b)
    }
    this.startActivity(intent)
}

inline fun <reified T : Activity> Context.startActivityWithBundle(b: Bundle?) {
    val intent = Intent(this, T::class.java)
    if (b != null) {
        intent.putExtras(b)
    }
    this.startActivity(intent)
}

inline fun <reified T : Activity> Activity.startActivityWithBundleForResult(b: Bundle?, requestCode: Int) {
    val intent = Intent(this, T::class.java)
    if (b != null) {
        intent.putExtras(b)
    }
    // The result comes back to this activity's onActivityResult with the same requestCode.
    this.startActivityForResult(intent, requestCode)
}

fun <T> Activity.startActivityWithBundleForResult(cls: Class<T>, b: Bundle?, requestCode: Int) {
    val intent = Intent(this, cls)
    if (b != null) {
        intent.putExtras(b)
    }
    this.startActivityForResult(intent, requestCode)
}


fun Activity.createPositiveDialog(@StringRes title: Int,
                                  @StringRes message: Int,
                                  @StringRes positiveText: Int = android.R.string.ok,
                                  positiveListener: DialogInterface.OnClickListener,
                                  isCanceledOnTouchOutside: Boolean,
                                  isCancelable: Boolean): Dialog {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setPositiveButton(positiveText, positiveListener)
    // The dialog is created but not shown; cancel behaviour is set on the created dialog, not on
    // the builder.
    val dialog = builder.create()
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
    dialog.setCancelable(isCancelable)
    return dialog
}

@SuppressLint("ResourceType")
fun Context?.createNormalDialogById(@StringRes title: Int,
                                    @StringRes message: Int,
                                    @StringRes positiveText: Int = android.R.string.ok,
                                    positiveListener: DialogInterface.OnClickListener? = null,
                                    @StringRes negativeText: Int = android.R.string.cancel,
                                    negativeListener: DialogInterface.OnClickListener? = null,
                                    isCanceledOnTouchOutside: Boolean,
                                    isCancelable: Boolean): AlertDialog {
    // this!! throws NullPointerException when the receiver is null, so the nullable receiver only
    // widens where the call can be written.
    val builder = AlertDialog.Builder(this!!)
    // Resource ids are positive, so passing 0 for title or message leaves that part out of the
    // dialog.
    if (title > 0) {
        builder.setTitle(title)
    }
    if (message > 0) {
        builder.setMessage(message)
    }
    // A button is added only when its text id is positive and its listener is non-null. Both
    // listeners default to null, so a call that supplies only title and message gets a dialog with
    // no buttons.
    if (positiveText > 0 && positiveListener != null) {
        builder.setPositiveButton(positiveText, positiveListener)
    }
    if (negativeText > 0 && negativeListener != null) {
        builder.setNegativeButton(negativeText, negativeListener)
    }
    val dialog = builder.create()
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
    dialog.setCancelable(isCancelable)
    return dialog
}

fun Activity?.createNormalDialog(title: CharSequence,
                                 message: CharSequence,
                                 positiveText: CharSequence,
                                 positiveListener: DialogInterface.OnClickListener? = null,
                                 negativeText: CharSequence?,
                                 negativeListener: DialogInterface.OnClickListener? = null,
                                 isCanceledOnTouchOutside: Boolean,
                                 isCancelable: Boolean): AlertDialog {
    val builder = AlertDialog.Builder(this!!)
    builder.setTitle(title)
    builder.setMessage(message)
    // The positive button is always added, even when the listener is null.
    builder.setPositiveButton(positiveText, positiveListener)
    // TextUtils.isEmpty treats null and empty text alike, so the negative button appears only for
    // non-empty text.
    if (!TextUtils.isEmpty(negativeText)) {
        builder.setNegativeButton(negativeText, negativeListener)
    }
    val dialog = builder.create()
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
    dialog.setCancelable(isCancelable)
    return dialog
}

fun Activity.createNormalDialog(title: CharSequence,
                                message: CharSequence,
                                positiveText: CharSequence = this.getString(android.R.string.ok),
                                positiveListener: DialogInterface.OnClickListener,
                                negativeText: CharSequence = this.getString(android.R.string.cancel),
                                negativeListener: DialogInterface.OnClickListener,
                                isCanceledOnTouchOutside: Boolean): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setPositiveButton(positiveText, positiveListener)
    builder.setNegativeButton(negativeText, negativeListener)
    val dialog = builder.create()
    // This overload never calls setCancelable, so Back-button cancelling keeps the builder's
    // default; only the outside-touch behaviour is configurable.
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
    return dialog
}


/**
 * 跳转到应用详情界面
 */
fun Activity.goAPPDetail() {
    //跳转到应用详情界面
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // NEW_TASK starts the settings screen in its own task rather than on top of this app's stack.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // A package-scheme URI naming this app tells the details screen which app to show.
    val uri = Uri.fromParts("package", this.packageName, null)
    intent.data = uri
    this.startActivity(intent)
}

/**
 * 沉浸式状态栏，并将状态栏设为深色模式
 */
fun Activity.setInnerMode() {
    // On API 23 and up, this asks for layout behind the status bar and for dark status-bar icons.
    if (Build.VERSION.SDK_INT >= 23) {
        this.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    } else {
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, so API 19–20 devices skip it.
            this.window.setStatusBarColor(Color.parseColor("#20000000"))
        }
        // Only AppCompatActivity exposes supportActionBar; other activity types keep their action
        // bar.
        val mActionBar = if (this is AppCompatActivity) {
            supportActionBar
        } else {
            null
        }
        if (mActionBar != null) mActionBar.hide()
    }
    // On API 21 and up, this runs after the branch above and replaces its visibility flags,
    // leaving LAYOUT_STABLE and LAYOUT_FULLSCREEN as the final value. Clearing
    // FLAG_TRANSLUCENT_STATUS lets the window draw the status bar area itself.
    if (Build.VERSION.SDK_INT >= 21) {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    // The library's dark-mode call runs last, after all window flags have been set.
    StatusBarUtil.setDarkMode(this)
}


/**
 * 检查通知权限
 */
fun Activity.checkNotificationPermission(): Boolean {
    // Returns false when the user has turned off notifications for this app.
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}


/**
 * 跳转到通知设置界面
 */
fun Activity.goAppNoticeSetting() {
    // From Android O, this opens the app's notification settings page with the package extra and
    // an app_uid extra. Older versions fall back to the same app details page that goAPPDetail
    // opens.
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", this.packageName)
                .putExtra("app_uid", this.applicationInfo.uid)
    } else {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        intent
    }
    this.startActivity(intent)
}

fun String.loge() {
}
