/*
 * An EditText subclass that adds no behavior; the two-argument constructor lets layouts inflate it
 * from XML attributes.
 */
package com.unionpay.upomp.tbow.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field.
 */
public class EditText_CardNumber extends EditText {
    public EditText_CardNumber(Context context) {
        super(context);
    }

    public EditText_CardNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
