/*
 * Serializable pair of title and content strings, both null until set.
 */
package com.telvenor.model;

import java.io.Serializable;

public class FoodDesc implements Serializable {

    private static final long serialVersionUID = -3934759003432924214L;
    public String title;
    public String content;
}
