package com.telvenor.model.userdiscuss;

import java.io.Serializable;

/**
 * A reason the user may give for reporting a reply.
 */
public class ExposeReason implements Serializable {
    private static final long serialVersionUID = -3178466395315730542L;
    public String id;
    public String text;
}
