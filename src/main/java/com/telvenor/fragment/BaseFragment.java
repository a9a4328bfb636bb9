/*
 * Template base for the app's fragments. onCreate stores the host activity as context and the
 * application and ConfigStore singletons, then calls initVariables. onCreateView inflates the
 * layout once, binds ButterKnife views, and runs initViews, initListeners and loadData in that
 * order. Because rootView is kept, later onCreateView calls return the same view without repeating
 * those steps. The keyboard helpers depend on the input method manager fetched in onCreateView,
 * and the message helpers need a BaseActivity host.
 */
package com.telvenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.telvenor.activity.BaseActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.ToastUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until onCreateView runs. hideKeyboard and showKeyboard use it without a null check,
     * while hideSoftInput skips its work when it is null.
     */
    private InputMethodManager inputMethodManager;

    public Context context;
    public ConfigStore dataManager;
    public TelvenorApplication app;
    protected View rootView;

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Uses the decor view's token, so the keyboard is hidden whichever view in the window
        // holds focus.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow()
                .getDecorView().getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(EditText editText) {
        if (inputMethodManager != null) {
            // 判断键盘是否在显示
            boolean isOpen = inputMethodManager.isActive(editText);
            // isActive tells whether this EditText is the input method's current target, so a
            // keyboard that belongs to another view is left alone.
            if (isOpen) {
                // 隐藏有活动话框的键盘
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Casts the host, so the host activity must be a BaseActivity or a ClassCastException is
     * thrown.
     */
    public void showMessage(int message) {
        ((BaseActivity) getActivity()).showMessage(message);
    }

    public void dismissProgress() {
        // Null-checked because this can be called after the fragment has left its activity, for
        // example when a request completes late.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgress();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        context = getActivity();
        app = TelvenorApplication.getInstance();
        dataManager = ConfigStore.getInstance();
        super.onCreate(savedInstanceState);
        // Runs after the shared fields are assigned, so subclasses can already use context, app
        // and dataManager inside initVariables.
        initVariables();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the fragment returns from the back stack, the kept view is reused, so binding,
        // listeners and loadData are not repeated.
        if (rootView == null) {
            rootView = inflateView(inflater, container);
            ButterKnife.bind(this, rootView);
            initViews();
            initListeners();
            loadData();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initVariables();

    protected abstract void initViews();

    protected abstract void initListeners();

    public void onPageSelected2(int position) {
    }

    protected abstract void loadData();

    @Override
    public void onClick(View v) {

    }

    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    public void showKeyboard(final EditText editText) {
        // The Handler is tied to the calling thread's looper, and the focus and keyboard request
        // runs 500 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = inputMethodManager;
                // Flag 2 is InputMethodManager.SHOW_FORCED. The field is read when the runnable
                // runs, so onCreateView must have run by then.
                inputManager.showSoftInput(editText, 2);
            }
        }, 500);
    }
}
