/*
 * Generic server reply with both msg/stat and status/message/code, so a reply using either set of
 * keys binds to it.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ServerResponse implements Serializable {
    private static final long serialVersionUID = -3636643437228927296L;
    public String msg;
    public boolean stat;
    public String status;
    public String message;
    public String code;
}
