/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): the share
 * and sign-in platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, TENCENT, DOUBAN
}
