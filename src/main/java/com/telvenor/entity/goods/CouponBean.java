/*
 * A coupon answer read by Gson, with money, a type, a url and a close flag.
 */
package com.telvenor.entity.goods;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A coupon offered in a dialog; an empty answer has no money.
 */
public class CouponBean implements Serializable {
    private static final long serialVersionUID = 5537824373329895004L;
    private String money;
    private int type;
    private String url;
    @SerializedName("can_close")
    private int close;

    /**
     * Returns false for null or empty money, so an answer without an amount counts as no coupon.
     */
    public boolean isNotNull() {
        return !TextUtils.isEmpty(money);
    }

    /**
     * Only a can_close value of 1 allows closing; 0 or any other value does not.
     */
    public boolean canClose() {
        return close == 1;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
