/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): a chat group.
 */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

    private final String tribeName;

    public YWTribe(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeName() {
        return tribeName;
    }
}
