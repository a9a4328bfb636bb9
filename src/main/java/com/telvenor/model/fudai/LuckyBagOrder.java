/*
 * One order row from LuckyBagOrderRoot, holding raw category codes for tizhi and jianyou plus
 * shipping text. Two getters turn those codes into display names through Constant.categoryNames.
 * Neither getter changes the stored fields, so the raw codes stay available for sending back.
 */
package com.telvenor.model.fudai;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.Constant;

import java.io.Serializable;

public class LuckyBagOrder implements Serializable {
    @JsonProperty("order_id")
    public int orderId;
    @JsonProperty("tizhi")
    public String tizhi;
    @JsonProperty("jianyou")
    public String jianyou;
    @JsonProperty("shipping_name")
    public String shippingName;
    @JsonProperty("shipping")
    public String shipping;

    /**
     * Looks up the single tizhi code in Constant.categoryNames and returns whatever that lookup
     * gives.
     */
    public String getTizhiName() {
        return Constant.categoryNames.get(tizhi);
    }

    /**
     * Splits the comma-separated jianyou codes, looks each one up in Constant.categoryNames and
     * joins the names with a full-width comma "，" between them. For "x,y,z" the result is
     * name(x)+"，"+name(y)+"，"+name(z), and for "x" it is just name(x). A null or empty jianyou
     * skips the loop and is returned as it is.
     */
    public String getJianyouNames() {
        String jianyouName = jianyou;
        if (!TextUtils.isEmpty(jianyou)) {
            String[] names = jianyou.split(",");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < names.length; i++) {
                // The single-element case and the last-element case both append without a
                // separator, so the separator goes only between names, never after the last.
                if (names.length == 1) {
                    stringBuffer.append(Constant.categoryNames.get(names[i]));
                } else if (i == names.length - 1) {
                    stringBuffer.append(Constant.categoryNames.get(names[i]));
                } else {
                    stringBuffer.append(Constant.categoryNames.get(names[i]) + "，");
                }
            }
            jianyouName = stringBuffer.toString();
        }
        return jianyouName;
    }
}
