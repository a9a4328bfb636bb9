/*
 * Stand-in for the Umeng social SDK 4.x API (com.umeng.socialize, not served by any registry;
 * plain): the share and comment counts of one descriptor. With no service to ask, it stays
 * uninitialised with zero counts.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public boolean mInitialized = false;
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public int getCommentCount() {
        return 0;
    }

    public int getShareCount() {
        return 0;
    }
}
