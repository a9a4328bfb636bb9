/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): the IM kit of a signed-in account. No account is signed in here, so
 * nothing makes one; its contact service knows no contacts.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;

public class YWIMKit {

    private boolean enableNotification = true;

    private final IYWContactService contactService = new IYWContactService() {
        @Override
        public IYWContact getContactProfileInfo(String userId, String appKey) {
            return null;
        }
    };

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public IYWContactService getContactService() {
        return contactService;
    }
}
