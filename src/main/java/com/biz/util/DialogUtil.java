/*
 * Every overload builds its AlertDialog in one builder chain and ends in show, returning the live
 * dialog so callers can dismiss or update it. The two-button overload that takes only a message
 * reaches the titled one with a null title.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Alert dialogs that are shown as soon as they are made. With two buttons the first listener and
 * text go on the left (negative) button and the second on the right (positive) one.
 */
public class DialogUtil {

    public static AlertDialog createDialogView(Context context, String msg) {
        // A null listener still lets the button close the dialog; the label is a fixed string, not
        // a resource.
        return show(new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null));
    }

    /**
     * The view wires its own buttons and dismisses the returned dialog.
     */
    public static AlertDialog createDialogView(Context context, View view) {
        return show(new AlertDialog.Builder(context).setView(view));
    }

    public static AlertDialog createDialogView(Context context, String msg, DialogInterface.OnClickListener listener,
                                               @StringRes int text) {
        // Cancelable by default, so the back key or a tap outside closes it too.
        return createDialogView(context, msg, listener, text, true);
    }

    public static AlertDialog createDialogView(Context context, String msg, DialogInterface.OnClickListener listener,
                                               @StringRes int text, boolean cancelable) {
        // With cancelable false, only the button closes the dialog.
        return show(new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(text, listener)
                .setCancelable(cancelable));
    }

    public static AlertDialog createDialogView(Context context, String msg,
                                               DialogInterface.OnClickListener leftListener, @StringRes int leftText,
                                               DialogInterface.OnClickListener rightListener, @StringRes int rightText) {
        // Passes a null title, so only the message shows.
        return createDialogView(context, null, msg, leftListener, leftText, rightListener, rightText);
    }

    public static AlertDialog createDialogView(Context context, View view,
                                               DialogInterface.OnClickListener leftListener, @StringRes int leftText,
                                               DialogInterface.OnClickListener rightListener, @StringRes int rightText) {
        // The buttons are added even with a custom view, unlike the single-view overload.
        return show(new AlertDialog.Builder(context).setView(view)
                .setNegativeButton(leftText, leftListener).setPositiveButton(rightText, rightListener));
    }

    public static AlertDialog createDialogView(Context context, String title, String msg,
                                               DialogInterface.OnClickListener leftListener, @StringRes int leftText,
                                               DialogInterface.OnClickListener rightListener, @StringRes int rightText) {
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(leftText, leftListener).setPositiveButton(rightText, rightListener));
    }

    /**
     * Closing the message, by its button or otherwise, finishes the activity.
     */
    public static AlertDialog createDialogViewWithFinish(Activity activity, String msg) {
        // The dismiss listener runs however the dialog closes, so the button's null listener is
        // enough: its tap dismisses the dialog, which finishes the activity.
        AlertDialog dialog = show(new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null)
                .setOnDismissListener(d -> activity.finish()));
        return dialog;
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
