/*
 * Scene item whose itemContent is a WebItem, chosen when itemContentType is 3.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName(value = "SceneItemWeb")
public class SceneItemWeb extends SceneItem {
    private static final long serialVersionUID = 4854486902657207056L;
    public WebItem itemContent;
}
