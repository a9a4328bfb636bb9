/*
 * Response wrapper holding a success flag and one advert bound from the JSON key "advert".
 */
package com.telvenor.model.advert;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AdvertRoot implements Serializable {
    public boolean success;
    @JsonProperty("advert")
    public Advert advert;
}
