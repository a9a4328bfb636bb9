package com.telvenor.net;

import com.telvenor.data.NetworkUtil;

/**
 * The connectivity checks of data.NetworkUtil under the name the notification and ranking screens
 * use (isNetworkAvailable and the others are inherited).
 */
public class NetworkChecker extends NetworkUtil {
}
