package com.telvenor.model.userdiscuss;

import java.io.Serializable;

/**
 * A small badge shown next to a discussing user's name; the colors are "#rrggbb" strings.
 */
public class UserTag implements Serializable {

    private static final long serialVersionUID = 7203950167412906533L;
    public String title;
    public String textColor;
    public String borderColor;
    public String backgroundColor;
}
