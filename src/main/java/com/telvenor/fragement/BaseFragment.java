package com.telvenor.fragement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telvenor.TelvenorApplication;

/**
 * Base of the old stack's fragments: keeps the host activity and the application, and takes the
 * clicks of its views (subclasses override onClick).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    protected TelvenorApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        application = TelvenorApplication.getInstance();
    }

    @Override
    public void onClick(View v) {
    }

    /** Shows the host screen's loading dialog (old-stack hosts only). */
    protected void showProgressDialog() {
        if (getActivity() instanceof com.telvenor.BaseActivity) {
            ((com.telvenor.BaseActivity) getActivity()).showLoadingView();
        }
    }

    protected void dismissProgressDialog() {
        if (getActivity() instanceof com.telvenor.BaseActivity) {
            ((com.telvenor.BaseActivity) getActivity()).dimissLoadingView();
        }
    }
}
