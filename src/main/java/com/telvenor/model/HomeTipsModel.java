/*
 * Serializable tip entry with its text, type, content id, group and a clickable flag.
 */
package com.telvenor.model;

import java.io.Serializable;

public class HomeTipsModel implements Serializable {

    public String tipsString;

    public String tipsType;

    public String contentId;

    public boolean isClickable;

    public String groupType;
}
