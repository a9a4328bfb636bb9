/*
 * Base for responses that report only a success boolean, which is false by default.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ResultSuccess implements Serializable {
    private static final long serialVersionUID = -6139467399325952736L;
    public boolean success;
}
