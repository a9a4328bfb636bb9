/*
 * Serializable wrapper holding one ImageList, in a field named like its type.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ImageListRoot implements Serializable {

    private static final long serialVersionUID = 8994081542059157906L;

    public ImageList ImageList;
}
