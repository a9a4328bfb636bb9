/*
 * Serializable holder for a single web item id string.
 */
package com.telvenor.model;

import java.io.Serializable;

public class WebItem implements Serializable {

    private static final long serialVersionUID = 4680591416616612566L;

        public String webItemId;
}
