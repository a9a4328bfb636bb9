/*
 * Asks the user to agree or refuse with two tappable text views. Either choice dismisses the
 * dialog. When a listener is set, the answer is also stored in the user preferences and the click
 * is forwarded to the listener.
 */
package com.telvenor.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFAnimationTextView;

public class JoinInDiscussDialog extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.getTag(JoinInDiscussDialog.class);
    @BindView(R.id.text_agree)
    HFAnimationTextView agreeTextView;

    @BindView(R.id.text_refuse)
    HFAnimationTextView refuseTextView;

    /**
     * Optional. While it is null, a click only dismisses the dialog and leaves the stored
     * preference unchanged.
     */
    private DiscussListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_join_in_discuss_dialog, null);
        ButterKnife.bind(this, contentView);

        agreeTextView.setOnClickListener(this);
        refuseTextView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public interface DiscussListener {
        void onAgree(View v);

        void onRefuse(View v);
    }

    @Override
    public void onClick(View v) {
        // The preference is written before the callback runs, so the listener already sees the new
        // value. dismiss() runs whether or not a listener exists.
        switch (v.getId()) {
            case R.id.text_agree:
                if (listener != null) {
                    application.userPrefs.setJoinDiscuss(true);
                    listener.onAgree(v);
                }
                dismiss();
                break;
            case R.id.text_refuse:
                if (listener != null) {
                    application.userPrefs.setJoinDiscuss(false);
                    listener.onRefuse(v);
                }
                dismiss();
                break;
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one. It must be set before the
     * user clicks for the answer to be saved.
     */
    public void setDiscussListener(DiscussListener listener) {
        this.listener = listener;
    }
}
