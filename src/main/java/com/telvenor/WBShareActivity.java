package com.telvenor;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 用于微博客户端通讯
 */
public class WBShareActivity extends WBShareCallBackActivity{
}
