package com.telvenor.model.user;

import java.io.Serializable;

/**
 * Reply to a head image upload: whether it was stored and the URL of the stored image.
 */
public class HeadImageResponse implements Serializable {

    private static final long serialVersionUID = -7455713232958937066L;
    public boolean success;
    public String headimg;

    public boolean getSuccess() {
        return success;
    }

    public String getHeadimg() {
        return headimg;
    }
}
