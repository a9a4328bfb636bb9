/*
 * Like WeatherToday without the current temperature: id, title, high and low, all strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class WeatherTomorrow implements Serializable {

    private static final long serialVersionUID = 1335733763516652565L;

    public String weatherId;
    public String weatherTitle;
    public String highTemp;
    public String lowTemp;


}
