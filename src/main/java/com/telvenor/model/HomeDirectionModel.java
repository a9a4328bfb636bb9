/*
 * Serializable holder of title, detail and button strings plus int titleDrawable and position
 * values.
 */
package com.telvenor.model;

import java.io.Serializable;

public class HomeDirectionModel implements Serializable {

    private static final long serialVersionUID = -3392841628908337170L;

    public String title;

    public String detail;

    public int titleDrawable;

    public int position;

    public String buttonContent;

}
