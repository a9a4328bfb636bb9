/*
 * One food returned by the shake feature: its id, its name, a tag describing the symptoms it may
 * trigger, and the caipu strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ShakeFood implements Serializable {

    private static final long serialVersionUID = -7932131406365440255L;

    public String foodId;
    public String foodName;

    /*
     * 该字符串描述食材不适合所引发的症状群
     */
    public String foodTag;

    public String[] caipu; //灵感； 从杂志传过来
}
