package com.telvenor.bean;

import com.telvenor.adapter.CommodityDetailAdapter;

/**
 * One row of a commodity's introduction: an image URL (IMG) or the URL of the introduction page
 * (WEBVIEW).
 */
public class IntroduceItemBean {
    public String content;
    public CommodityDetailAdapter.CommodityTitleType titleType;
}
