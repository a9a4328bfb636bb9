/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): the Youzan sign-in token the app fetched from its own server, read
 * from its JSON form.
 */
package com.youzan.androidsdk;

import org.json.JSONObject;

public class YouzanToken {

    private final String accessToken;
    private final String cookieKey;
    private final String cookieValue;

    public YouzanToken(JSONObject json) {
        accessToken = json.optString("access_token", null);
        cookieKey = json.optString("cookie_key", null);
        cookieValue = json.optString("cookie_value", null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
