/*
 * Binds one ExposeReason to a button row. The reason's text becomes the label, and a click goes to
 * the listener, which must implement ExposeListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.userdiscuss.ExposeReason;
import com.telvenor.widget.HFButton;

public class ExposeViewHolder extends BaseViewHolder<ExposeReason> {
    @BindView(R.id.btn_expose)
    HFButton exposeButton;

    public ExposeViewHolder(Context host, View itemView, ViewHolderListener listener) {
        super(host, itemView, listener);
    }

    @Override
    public void bind(ExposeReason content) {
        // Tagging the button with the reason lets onExposeClick read it back from the clicked
        // view.
        exposeButton.setTag(content);
        exposeButton.setText(content.text);
        exposeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null listener must be an ExposeListener, or the cast throws
                // ClassCastException on click.
                if(listener!=null){
                    ((ExposeListener)listener).onExposeClick(v);
                }
            }
        });
    }
    public interface ExposeListener extends ViewHolderListener{
        void onExposeClick(View v);
    }
}
