package com.telvenor.entity;

import java.io.Serializable;

/**
 * The envelope of every JSON answer: a code in 200000-200999 is success, msg is shown otherwise.
 */
public class HttpResult<T> implements Serializable {
    private static final long serialVersionUID = 4399922445214278257L;
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
