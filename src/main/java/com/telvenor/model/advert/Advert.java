/*
 * Jackson-bound advert record in which image, title, body, button label and colour, type, link and
 * param all stay raw strings.
 */
package com.telvenor.model.advert;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Advert implements Serializable {

    @JsonProperty("img")
    public String img;
    @JsonProperty("title")
    public String title;
    @JsonProperty("content")
    public String content;
    @JsonProperty("btn_string")
    public String btnString;
    /**
     * The colour arrives as text and is not parsed here.
     */
    @JsonProperty("btn_color")
    public String btnColor;
    @JsonProperty("type")
    public String type;
    @JsonProperty("link")
    public String link;
    @JsonProperty("param")
    public String param;
}
