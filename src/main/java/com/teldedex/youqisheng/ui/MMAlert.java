/*
 * Builds and shows a list dialog in one static call, then keeps nothing: the tapped row's index
 * goes straight to the caller's OnAlertSelectId.
 */
package com.teldedex.youqisheng.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 选项列表对话框: shows the items as a list (with the title and a cancel button when given) and
 * hands the index of the tapped item to the listener.
 */
public class MMAlert {

    public interface OnAlertSelectId {
        void onClick(int which);
    }

    /**
     * alertDo is called from the item listener with no null check, so callers must pass one. A
     * null cancel leaves out the button, and an empty title is treated like a null one.
     */
    public static void showAlert(Context context, String title, String[] items, String cancel,
                                 final OnAlertSelectId alertDo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDo.onClick(which);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        builder.show();
    }
}
