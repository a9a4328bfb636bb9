package com.telvenor.view.login;

/**
 * Profile form of a new user: sex, name, birthday and avatar, with field error marks.
 */
public interface BindView2 extends BaseView {
    String getSex();
    void setNameError(boolean isError);
    void navigateAfterSave();
    void setBirthdayError(boolean isError);
    String getName();

    String getBirthday();
    String getAvatarPicName();

    String getSelectedAvatarId();
}
