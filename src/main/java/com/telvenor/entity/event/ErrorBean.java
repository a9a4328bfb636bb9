/*
 * Collects the details of one failed request, namely the api, url, client, header, params and HTTP
 * status, through setters alone; the class has no getters.
 */
package com.telvenor.entity.event;

import java.io.Serializable;

/**
 * A failed request, recorded as an ERROR event for the statistics upload.
 */
public class ErrorBean implements Serializable {
    private static final long serialVersionUID = 7842743868078549159L;
    private String api;
    private String url;
    private String client;
    private String header;
    private String params;
    /**
     * httpCode stays 0 when it is never set, and 0 is not a real HTTP status.
     */
    private int httpCode;

    public void setApi(String api) {
        this.api = api;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
