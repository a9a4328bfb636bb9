package com.telvenor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that can be folded to its first lines, ending in an ellipsis; a tap unfolds or folds it
 * again. It starts folded.
 */
public class FolderTextView extends TextView implements View.OnClickListener {
    private static final int FOLDED_LINES = 3;
    private boolean fold = true;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        applyFold();
    }

    public void setFold(boolean fold) {
        this.fold = fold;
        applyFold();
    }

    private void applyFold() {
        if (fold) {
            setMaxLines(FOLDED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }

    @Override
    public void onClick(View v) {
        setFold(!fold);
    }
}
