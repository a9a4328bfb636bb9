/*
 * Shows a single recommendation-reason string in one TextView. Each bind replaces the text, so a
 * recycled row never keeps its previous reason.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;

public class MethodRecommendReasonViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.text_recommend_reason)
    TextView recommendReasonTextView;

    public MethodRecommendReasonViewHolder(Context host, View itemView, ViewHolderListener listener) {
        super(host, itemView, listener);
    }

    @Override
    public void bind(String content) {
        recommendReasonTextView.setText(content);
    }
}
