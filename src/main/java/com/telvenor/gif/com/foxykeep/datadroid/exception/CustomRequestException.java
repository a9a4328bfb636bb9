package com.telvenor.gif.com.foxykeep.datadroid.exception;

/**
 * Base class for custom request exceptions.
 * 
 */
public abstract class CustomRequestException extends java.lang.Exception {

    /**
     * Equal to the value in ConnectionException; each class is serialized on its own, so this does
     * not clash.
     */
    private static final long serialVersionUID = 4658308128254827562L;

    /**
     * Constructor for CustomRequestExcpetion.
     */
    public CustomRequestException() {

    }

    /**
     * Constructor for CustomRequestExcpetion.
     * 
     * @param detailMessage The Exception detail message.
     * @param throwable The root cause to wrap.
     */
    public CustomRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructor for CustomRequestExcpetion.
     * 
     * @param detailMessage The Exception detail message.
     */
    public CustomRequestException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor for CustomRequestExcpetion.
     * 
     * @param throwable The root cause to wrap.
     */
    public CustomRequestException(Throwable throwable) {
        super(throwable);
    }

}
