/*
 * Declares the callbacks shared by its subtypes: toasts, resource messages, page selection and
 * progress dismissal.
 */
package com.telvenor.view.login;

public interface BaseView {

    void showToast(String message);

    void showMessage(int resId);

    void onPageSelected2(int position);

    void dismissProgress();
}
