/*
 * Serializable version string with its description; ProductListRoot carries one.
 */
package com.telvenor.model;

import java.io.Serializable;

public class NewestVersionInfo implements Serializable {

    private static final long serialVersionUID = -8998997716922592341L;

    public String version;

    public String desc;
}
