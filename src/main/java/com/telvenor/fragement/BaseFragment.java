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
}
