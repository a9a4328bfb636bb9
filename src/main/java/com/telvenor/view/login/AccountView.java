package com.telvenor.view.login;

/**
 * Account form with getters and setters for avatar and nickname, plus loading, save, failure and
 * logout callbacks.
 */
public interface AccountView extends BaseView {
    String getAvatarUrl();

    String getBirthday();

    String getGender();

    String getNickname();

    void setAvatarUrl(String avatar);

    void setNickname(String nickName);

    void showLoading();

    void hideLoading();

    void onSaveSuccess();

    void onUpdateFailed();

    void onLogout();

    String getCountryCode();

}
