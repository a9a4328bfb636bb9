/*
 * Shows an update prompt. Callers set content, version and forced, and supply arguments holding a
 * "url" string, before the dialog is shown. onCreateView reads the arguments, fills or hides the
 * two texts, and hides the cancel button when forced. The OK button starts UpdateService with the
 * url and dismisses only when not forced, so a forced prompt stays on screen while the base class
 * also blocks the back key.
 */
package com.telvenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.service.UpdateService;
import com.telvenor.util.LogUtil;

public class UpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String tag = LogUtil.tagOf(UpdateDialogFragment.class);

    /**
     * Set by the caller before showing and not saved to arguments; a null or empty value hides its
     * text view.
     */
    public String content;
    public String version;

    Button cancelButton;
    private Context context7;
    public Bundle arguments;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Relies on arguments captured in onCreateView; a missing or empty url skips
                // starting the service, but the dismiss rule below still applies.
                String url = arguments.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent i = new Intent(context7, UpdateService.class);
                    i.putExtra("url", url);
                    context7.startService(i);
                }
                // In a forced prompt the dialog stays open after the download starts; with cancel
                // hidden and back blocked, this class offers no way to close it.
                if (!forced) {
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context7 = getContext();
        arguments = getArguments();
        // Inflating with a null root means the layout's root-level layout_ attributes are not
        // applied to the view.
        View view = inflater.inflate(R.layout.fragment_update, null);
        TextView contentText = (TextView) view.findViewById(R.id.text_update_content);
        TextView versionText = (TextView) view.findViewById(R.id.text_version);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // A forced prompt hides cancel, leaving OK as the only button.
        if(forced){
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(content)){
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(version)){
            versionText.setVisibility(View.GONE);
        } else {
            versionText.setText(version);
            versionText.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
