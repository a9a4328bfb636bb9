/*
 * Response adding the JSON "itemContent" object, parsed as a FoodItem, to BaseRoot's success flag.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FoodMaterialRoot extends BaseRoot implements Serializable {

    private static final long serialVersionUID = -5707886917995172769L;


    @JsonProperty("itemContent")
    public FoodItem foodItem;

}
