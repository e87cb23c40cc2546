/*
 * A plain LinearLayout subclass; the two-argument constructor is the one layout inflation calls
 * when the row is declared in XML.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 功能列表中的一行，行内容由布局给出
 */
public class CustomLinearItem extends LinearLayout {

    public CustomLinearItem(Context context) {
        super(context);
    }

    public CustomLinearItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
