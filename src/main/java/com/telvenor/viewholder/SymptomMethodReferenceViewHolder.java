/*
 * Shows a single reference string, with a separator line that the adapter turns on or off per row
 * through setLineVisible.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;

public class SymptomMethodReferenceViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.text_reference)
    TextView referenceTextView;
    @BindView(R.id.view_line)
    View lineView;

    public SymptomMethodReferenceViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(String data) {
        referenceTextView.setText(data);
    }

    /**
     * Hiding uses GONE, so the line takes no space and the row shrinks rather than leaving a gap.
     */
    public void setLineVisible(boolean isVisible)
    {
        if(isVisible){
            lineView.setVisibility(View.VISIBLE);
        }else{
            lineView.setVisibility(View.GONE);
        }
    }
}
