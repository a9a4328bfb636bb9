/*
 * Plain record of today's weather with id, title and the high, low and current temperatures, all
 * as strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class WeatherToday implements Serializable {


    private static final long serialVersionUID = 1335733763516652565L;

    public String weatherId;
    public String weatherTitle;
    public String highTemp;
    public String lowTemp;
    public String nowTemp;
}
