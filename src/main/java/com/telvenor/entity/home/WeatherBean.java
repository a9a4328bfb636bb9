package com.telvenor.entity.home;

import java.io.Serializable;

/**
 * Today's weather in the home header.
 */
public class WeatherBean implements Serializable {
    private static final long serialVersionUID = 7510064977391806978L;
    private String city;
    private String weather;
    private String temperature;
}
