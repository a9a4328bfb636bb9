package com.telvenor.view.login;

/**
 * Supplies profile form values, where getSex returns an int and the birthday is a string.
 */
public interface ProfileView extends BaseView {
    String getBirthday();

    int getSex();

    void onSaveSuccess();

    String getName();

    String getProvince();

    String getCity();

    String getAvatarPath();
}
