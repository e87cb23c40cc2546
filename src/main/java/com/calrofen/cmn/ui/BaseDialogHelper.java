/*
 * Keeps one process-wide progress dialog in a static field; closeProgress dismisses it and clears
 * the field, so isProgressShowing then reports false.
 */
package com.calrofen.cmn.ui;

import android.app.Dialog;

/**
 * 进度对话框管理：返回键优先关闭正在显示的进度框
 */
public class BaseDialogHelper {

    private static Dialog progressDialog;

    public static boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
