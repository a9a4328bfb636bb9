package com.telvenor.gif.com.foxykeep.datadroid.exception;

/**
 * Exception for errors in request data.
 * 
 */
public final class DataException extends Exception {

    private static final long serialVersionUID = -6031863210486494461L;

    /**
     * Constructor for DataException.
     */
    public DataException() {

    }

    /**
     * Constructor for DataException.
     * 
     * @param detailMessage The Exception detail message.
     * @param throwable The root cause to wrap.
     */
    public DataException(String detailMessage, Throwable throwable) {
        // Keeps the cause so the original parse or data error stays in the stack trace.
        super(detailMessage, throwable);
    }

    /**
     * Constructor for DataException.
     * 
     * @param detailMessage The Exception detail message.
     */
    public DataException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor for DataException.
     * 
     * @param throwable The root cause to wrap.
     */
    public DataException(Throwable throwable) {
        super(throwable);
    }
}
