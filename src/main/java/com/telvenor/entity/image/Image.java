package com.telvenor.entity.image;

import java.io.Serializable;

/**
 * A photo of the device gallery, or the camera tile when path is "camera_image".
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 3284901735541220017L;
    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
