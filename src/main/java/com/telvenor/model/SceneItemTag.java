/*
 * Title and integer color of one tag shown on a SceneItem.
 */
package com.telvenor.model;

import java.io.Serializable;

/**
 * 灵感 对外的接口
 *
 */
public class SceneItemTag implements Serializable {
    private static final long serialVersionUID = -2032026199056694657L;
    public String tagTitle;
    public int tagColor;

}
