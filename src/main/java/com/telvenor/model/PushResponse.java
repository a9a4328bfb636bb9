/*
 * Serializable push record holding a request id, its pushSource and a ResponseParams object.
 */
package com.telvenor.model;

import java.io.Serializable;

public class PushResponse implements Serializable {

    private static final long serialVersionUID = 7028974727452942203L;

    public String request_id;
    public String pushSource;
    public ResponseParams response_params;


}
