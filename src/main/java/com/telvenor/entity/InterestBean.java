/*
 * An interest from the server with its id, its name and a subscription flag, the flag kept as the
 * raw int.
 */
package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An interest (tag) the user can subscribe to.
 */
public class InterestBean implements Serializable {
    private static final long serialVersionUID = 7313078320063697547L;
    private int id;
    private String name;
    @SerializedName("is_subscribe")
    private int subscribe;

    /**
     * Only the value 1 counts as subscribed; 0 or any other number reads as not subscribed.
     */
    public boolean isSubscribe() {
        return subscribe == 1;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIsSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
