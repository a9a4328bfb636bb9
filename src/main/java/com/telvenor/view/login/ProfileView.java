package com.telvenor.view.login;

/**
 * Supplies profile form values, where getAge returns an int and the birthday is a string.
 */
public interface ProfileView extends BaseView {
    String getBirthday();

    String getGender();

    void onSaveSuccess();

    String getName();

    String getPhone();

    String getNickname();

    int getAge();
}
