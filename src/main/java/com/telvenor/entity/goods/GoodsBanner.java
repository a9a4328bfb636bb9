/*
 * A banner that Gson reads from server_id, cate and icon, exposed through getters only; cate is a
 * plain int and is 0 when missing.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A banner of the Shop tab.
 */
public class GoodsBanner implements Serializable {
    private static final long serialVersionUID = 1468232959907711127L;
    @SerializedName("server_id")
    private String serverId;
    private int cate;
    private String icon;

    public String getServerId() {
        return serverId;
    }

    public int getCate() {
        return cate;
    }

    public String getIcon() {
        return icon;
    }
}
