/*
 * Pairs a User with a new-user flag that arrives as the JSON integer is_newuser.
 */
package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.user.User;

import java.io.Serializable;

public class WXBindResult implements Serializable{
    private static final long serialVersionUID = 4357372731194450643L;
    private User user;

    @SerializedName("is_newuser")
    private int isNewUser;

    public WXBindResult(User user, int isNewUser) {
        this.user = user;
        this.isNewUser = isNewUser;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public User getUser() {
        return user;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value reads as not new, while getIsNewUser
     * returns the raw number.
     */
    public boolean isNewUser() {
        return isNewUser == 1;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
