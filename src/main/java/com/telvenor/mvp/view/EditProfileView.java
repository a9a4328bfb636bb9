/*
 * Supplies birthday, name, province, city and avatar strings, and takes a save-success callback.
 */
package com.telvenor.mvp.view;

public interface EditProfileView extends BaseView {

    String getBirthday();

    String getName();

    String getProvince();

    String getCity();

    String getAvatar();

    void onSaveProfileSuccess();
}
