package com.c.a;

import android.content.Context;

/**
 * Stand-in for the analytics service's session calls (a = pause, b = resume). Analytics can't run
 * here, so both do nothing.
 */
public class g {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
