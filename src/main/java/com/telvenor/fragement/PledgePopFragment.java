/*
 * Shows a fixed text in a dialog with a single button that only closes it. The host sets popText
 * before the view is created, and no choice is reported to any listener.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

/**
 * What the vow page answers to a hesitant choice: popText, closed with "知道了".
 */
public class PledgePopFragment extends ActionDialogFragment {
    public static final String TAG = LogUtil.makeLogTag(PledgePopFragment.class);

    public String popText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pledge_pop, container, false);
        ((TextView) view.findViewById(R.id.text_pledge_pop)).setText(popText);
        view.findViewById(R.id.btn_pledge_pop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the tap close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
