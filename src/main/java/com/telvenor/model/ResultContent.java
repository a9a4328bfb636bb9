/*
 * Common status, message and code fields, all strings, which several response roots inherit.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ResultContent implements Serializable {
    private static final long serialVersionUID = -6139467399325952736L;
    public String status;
    public String message;
    public String code;
}
