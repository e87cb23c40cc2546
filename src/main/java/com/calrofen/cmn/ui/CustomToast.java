/*
 * Builds a standard Toast at top centre, 100dp down, using DeviceInfo.getContext() when the caller
 * passes a null context; the Toast is returned unshown, so callers must still call show().
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.graphics.UiUtils;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast t = Toast.makeText(context == null ? DeviceInfo.getContext() : context, text, duration);
        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, UiUtils.dpToPx(100.0F));
        return t;
    }
}
