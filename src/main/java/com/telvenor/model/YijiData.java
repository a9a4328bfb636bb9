/*
 * A yi or ji entry made of a title and a description.
 */
package com.telvenor.model;

import java.io.Serializable;

public class YijiData implements Serializable {


    private static final long serialVersionUID = -5978686045893287526L;
    public String title;
    public String desc;
}
