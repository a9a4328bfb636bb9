package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The Youzan shop login token, handed on to the Youzan SDK with its keys.
 */
public class YZToken implements Serializable {
    private static final long serialVersionUID = 6197540368049810977L;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("cookie_key")
    private String cookieKey;
    @SerializedName("cookie_value")
    private String cookieValue;
}
