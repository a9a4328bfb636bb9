/*
 * Holds a tab item's selection flag and which of four tab kinds it is.
 */
package com.telvenor.bean;

public class BaseTabItemBean {
    public boolean selected = false;
    public TabItemTypeEnum type;

    public enum TabItemTypeEnum {
        INTRODUCE, DISCUSS, COMMENT, CHALLENGE
    }

}
