/*
 * Update check response: a success flag and the latest release in releaselast.
 */
package com.telvenor.model;

import java.io.Serializable;

public class UpdateRoot implements Serializable {

    private static final long serialVersionUID = 952163247734205383L;
    
    public boolean success;
    public UpdateModel releaselast;

}
