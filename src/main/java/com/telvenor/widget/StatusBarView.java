/*
 * Plain View with only the standard code and XML constructors, adding no drawing or behaviour of
 * its own.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
