/*
 * Board data for a city: weather for today and tomorrow, image links, a last update text and the
 * yi and ji lists.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

public class YijiBoardData implements Serializable {
    private static final long serialVersionUID = 8064697015044502091L;

    public String city;
    public String cityPinyin;
    public String lastUpdate;

    @JsonProperty("title_img")
    public String titleImg;
    @JsonProperty("bg_img")
    public String bgImg;
    public WeatherToday today;
    public WeatherTomorrow tomorrow;

    /**
     * Parsed by YijiDeserializer instead of Jackson's default binding.
     */
    @JsonDeserialize(using = YijiDeserializer.class)
    public Yiji yiji;

    /**
     * These mirror the JSON keys of titleImg and bgImg.
     */
    public static final String TITLE_IMG = "title_img";
    public static final String BG_IMG = "bg_img";
}
