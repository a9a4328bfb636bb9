/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): the emoticon cache handed to notification advice.
 */
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
