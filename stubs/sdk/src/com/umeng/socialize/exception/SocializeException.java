/*
 * Stand-in for the Umeng social SDK 4.x API (com.umeng.socialize, not served by any registry): an
 * error of the social service, with its code.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    private final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SocializeException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
