/*
 * Serializable wrapper holding an array of LunarCalendar rows.
 */
package com.telvenor.model;

import java.io.Serializable;

public class LunarRoot implements Serializable {

    private static final long serialVersionUID = 8994081542059157906L;

    public LunarCalendar[] lunarCalendar;
}
