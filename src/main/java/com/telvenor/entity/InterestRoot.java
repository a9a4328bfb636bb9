/*
 * Carries two InterestBean lists read from JSON. The "list" name fills interestBeanList and the
 * "user_subscribe" name fills userInterestBeen, through Gson's SerializedName. Plain getters and
 * setters expose both lists.
 */
package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InterestRoot implements Serializable {
    private static final long serialVersionUID = 4668464877152413868L;

    /**
     * Gson leaves either list null when its JSON name is absent.
     */
    @SerializedName("list")
    private List<InterestBean> interestBeanList;

    @SerializedName("user_subscribe")
    private List<InterestBean> userInterestBeen;

    public List<InterestBean> getInterestBeanList() {
        return interestBeanList;
    }

    public List<InterestBean> getUserInterestBeen() {
        return userInterestBeen;
    }

    public void setInterestBeanList(List<InterestBean> interestBeanList) {
        this.interestBeanList = interestBeanList;
    }

    public void setUserInterestBeen(List<InterestBean> userInterestBeen) {
        this.userInterestBeen = userInterestBeen;
    }
}
