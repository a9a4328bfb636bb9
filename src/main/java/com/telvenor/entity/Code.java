/*
 * Holds the result of a captcha send as a single flag, captchasend, read and written through
 * isSuccess and setSuccess.
 */
package com.telvenor.entity;

import java.io.Serializable;

public class Code implements Serializable {
    private static final long serialVersionUID = -2912171664020782616L;
    private boolean captchasend;
    public boolean isSuccess() {
        return captchasend;
    }

    public void setSuccess(boolean success) {
        this.captchasend = success;
    }
}
