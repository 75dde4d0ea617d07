package com.dalmelor.knowledge.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for the gold total on the sign-in screen.
 */
public class RunTextView extends AppCompatTextView {

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
