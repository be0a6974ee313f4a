/*
 * Builds alert and custom dialogs for one Activity. The exit variants finish that Activity with a
 * zoom transition when confirmed. The confirm variants have one button and cannot be cancelled, so
 * only that button closes them. Every method returns a Dialog that has not been shown, leaving
 * show to the caller.
 */
package com.teldedex.youqisheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.teldedex.youqisheng.R;

/**
 * 对话框管理类
 */
public class DialogManager {
    private Activity context;

    public DialogManager(Activity context) {
        this.context = context;
    }

    /**
     * Uses the default builder: confirm finishes the Activity and cancel only dismisses.
     */
    public Dialog createExitDialog() {
        return builderExitDialog().create();
    }

    public Dialog createExitDialog(String msg, OnClickListener lis) {
        // Without a listener the default finishing button is used; with one, the listener decides
        // what confirm does. Either way msg replaces the builder's message.
        if (lis == null)
            return builderExitDialog().setMessage(msg).create();
        else
            return builderExitDialog(lis).setMessage(msg).create();
    }

    @SuppressLint("NewApi")
    public Dialog createDialogForConfirm(String msg) {
        return new AlertDialog.Builder(context)
                .setMessage(msg).setTitle("提示").setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Not cancellable, so the layout has to offer its own way to dismiss it.
     */
    public Dialog createCustomDialog(String title, int layoutID) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutID);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        return dialog;
    }

    public Dialog createCustomDialogNoTitle(int layoutID) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutID);
        dialog.setCancelable(false);
        return dialog;
    }

    public Dialog createExitDialogForConfirm(String msg) {
        return new AlertDialog.Builder(context)
                .setMessage(msg).setTitle("提示").setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // overridePendingTransition runs right after finish so the zoom animations
                        // apply to this exit.
                        context.finish();
                        context.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                }).create();
    }

    public Dialog createShakeDialogForConfirm(String msg, final View view) {
        return new AlertDialog.Builder(context)
                .setMessage(msg).setTitle("提示").setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Plays the shake animation on the view passed in, then closes the dialog.
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        view.startAnimation(shake);
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Looks like the other confirm dialogs, but the caller's listener handles the confirm click,
     * including any dismiss or finish.
     */
    public Dialog createExitDialogForConfirm(String msg, OnClickListener lis) {
        return new AlertDialog.Builder(context)
                .setMessage(msg).setTitle("提示").setCancelable(false)
                .setPositiveButton("确定", lis).create();
    }

    /**
     * Unlike the confirm dialogs this one stays cancellable, because setCancelable is never
     * called.
     */
    private Builder builderExitDialog() {

        return new AlertDialog.Builder(context)
                .setMessage("提示信息").setTitle("提示")
                .setPositiveButton("确定", new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.finish();
                        context.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Cancel only dismisses; what confirm does is left entirely to lis.
     */
    private Builder builderExitDialog(OnClickListener lis) {

        return new AlertDialog.Builder(context)
                .setMessage("\ufffd\u02f3\ufffd")
                .setTitle("\ufffd\ufffd\u02be")
                .setPositiveButton("\u0237\ufffd\ufffd", lis)
                .setNegativeButton("\u0221\ufffd\ufffd", new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
