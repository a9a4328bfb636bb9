/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): a chat contact.
 */
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getShowName();

    String getUserId();

    String getAppKey();
}
