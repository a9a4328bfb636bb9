/*
 * Stand-in for the MagicWindow SDK (com.zxinsight, not served by any registry): called for a deep
 * link with its parameters.
 */
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
