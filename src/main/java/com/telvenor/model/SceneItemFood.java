/*
 * Scene item whose itemContent is a FoodItem, chosen when itemContentType is 1.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName(value = "SceneItemFood")
public class SceneItemFood extends SceneItem {
    private static final long serialVersionUID = 1526274557874129835L;

    public FoodItem itemContent;
}
