/*
 * Holds four ids; the field names double as JSON keys, so user_id and channel_id keep their
 * underscores.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ResponseParams implements Serializable {

    private static final long serialVersionUID = 1156341783828765022L;
    public String appid;
    public String user_id;
    public String clientid;
    public String channel_id;
}
