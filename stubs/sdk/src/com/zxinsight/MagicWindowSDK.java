/*
 * Stand-in for the MagicWindow SDK (com.zxinsight, not served by any registry; plain, no service):
 * remembers the configuration; getMLink gives the deep-link router once the SDK is initialised.
 */
package com.zxinsight;

public class MagicWindowSDK {

    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }

    /** The deep-link router, or null before initSDK. */
    public static MLink getMLink() {
        return configuration == null ? null : MLink.getInstance(configuration.getContext());
    }
}
