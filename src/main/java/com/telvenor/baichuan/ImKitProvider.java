package com.telvenor.baichuan;

import com.alibaba.mobileim.YWIMKit;

/**
 * The chat kit of the customer-service account signed in to the IM service. This build signs no
 * account in to chat, so there is none (null), and the chat customisations keep their defaults.
 */
public class ImKitProvider {

    private static YWIMKit kit;

    public static YWIMKit getKit() {
        return kit;
    }
}
