/*
 * Supplies profile form values as strings and takes a success callback and per-field error
 * callbacks on top of BaseView.
 */
package com.telvenor.mvp.view;

public interface AddInfoView extends BaseView {
    void loginSuccess();

    String getDefaultImg();

    String getName();

    String getBirthday();

    String getSex();

    String getAvatar();

    void setNameError(boolean isOK);

    void setBirthdayError(boolean isOK);
}
