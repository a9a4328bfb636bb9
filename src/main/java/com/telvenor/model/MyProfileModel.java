/*
 * Serializable profile row with an int icon, a title and a type string.
 */
package com.telvenor.model;

import java.io.Serializable;

public class MyProfileModel implements Serializable {

    private static final long serialVersionUID = 4508210391913205811L;

    public int icon;

    public String title;

    public String type;

}
