/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): looks up contact profiles.
 */
package com.alibaba.mobileim.contact;

public interface IYWContactService {

    /** The contact's profile, or null when it is not known. */
    IYWContact getContactProfileInfo(String userId, String appKey);
}
