/*
 * Wraps an activity so click handlers can be bound to views by id.
 */
package com.teldedex.youqisheng.tools;

import android.app.Activity;
import android.view.View;

/**
 * 点击事件绑定
 */
public class ViewUtils {

    private final Activity activity;

    private ViewUtils(Activity activity) {
        this.activity = activity;
    }

    public static ViewUtils getViewUtils(Activity activity) {
        return new ViewUtils(activity);
    }

    public void setOnclick(int id, final OnViewUtilsClick click) {
        // findViewById returns null for an id that is not in the current layout, so call this
        // after setContentView and with an id that exists.
        activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
            }
        });
    }

    public interface OnViewUtilsClick {
        void onClick(View v);
    }
}
