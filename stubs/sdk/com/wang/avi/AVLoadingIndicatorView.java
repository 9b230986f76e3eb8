/*
 * Stand-in for the AVLoadingIndicatorView library, which no registry serves: Android's own
 * indeterminate ProgressBar shows the loading. See README.md.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Indicator attributes such as indicatorName are ignored; ProgressBar's spinner shows
        // instead.
        super(context, attrs);
    }
}
