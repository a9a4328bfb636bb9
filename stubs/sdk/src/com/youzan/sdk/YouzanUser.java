/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry): the app user's
 * details handed to YouzanSDK.asyncRegisterUser.
 * Replaces the obfuscated names com.youzan.sdk.h (YouZanActivityGoods, WebViewArticleActivity,
 * YouZanGoodsFragment) and com.youzan.sdk.g (YouZanActivityNew): d -> setUserId, a(String) ->
 * setAvatar, a(int) -> setGender, b -> setNickName, c -> setTelephone, e -> setUserName.
 */
package com.youzan.sdk;

public class YouzanUser {

    private String userId;
    private String avatar;
    private int gender;
    private String nickName;
    private String telephone;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** 1 for male, 0 otherwise. */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }
}
