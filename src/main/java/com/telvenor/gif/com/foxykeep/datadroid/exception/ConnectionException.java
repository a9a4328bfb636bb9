package com.telvenor.gif.com.foxykeep.datadroid.exception;

import java.net.HttpURLConnection;

/**
 * Exception occurring when connecting with the server.
 * 
 */
public final class ConnectionException extends Exception {

    private static final long serialVersionUID = 4658308128254827562L;

    /**
     * Null unless built with the redirection constructor.
     */
    private String mRedirectionUrl;

    /**
     * -1 means no status code was given.
     */
    private int mStatusCode = -1;

    /**
     * Constructor for ConnectionExcpetion.
     */
    public ConnectionException() {

    }

    /**
     * Constructor for ConnectionExcpetion.
     * 
     * @param detailMessage The Exception detail message.
     */
    public ConnectionException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor for ConnectionException.
     * 
     * @param detailMessage The Exception detail message.
     * @param statusCode The Exception status code.
     */
    public ConnectionException(String detailMessage, int statusCode) {
        super(detailMessage);
        mStatusCode = statusCode;
    }

    /**
     * Constructor for ConnectionException for a redirection.
     * 
     * @param detailMessage The Exception detail message.
     * @param redirectionUrl The URL the request has been redirected to.
     */
    public ConnectionException(String detailMessage, String redirectionUrl) {
        super(detailMessage);
        mRedirectionUrl = redirectionUrl;
        // Always 301 for redirections, whatever code the server actually sent.
        mStatusCode = HttpURLConnection.HTTP_MOVED_PERM;
    }

    /**
     * Constructor for ConnectionException.
     * 
     * @param detailMessage The Exception detail message.
     * @param throwable The root cause to wrap.
     */
    public ConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor for ConnectionExcpetion.
     * 
     * @param throwable The root cause to wrap.
     */
    public ConnectionException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Return the URL the request has been redirected to when this Exception is thrown because of a
     * redirection.
     * 
     * @return The URL the request has been redirected to.
     */
    public String getRedirectionUrl() {
        // Null for any exception not built with a redirection URL.
        return mRedirectionUrl;
    }

    /**
     * Return the status code of the Exception.
     * 
     * @return The status code of the Exception. The status code is -1 if not set by the
     *         Constructor.
     */
    public int getStatusCode() {
        // Returns -1 when no status code was set.
        return mStatusCode;
    }
}
