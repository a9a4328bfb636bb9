/*
 * One operation article as parsed by Jackson. Several field names differ from their JSON keys; for
 * example, articleTitle reads title and imgUrl reads img. TYPE_LINK_ARTICLE and TYPE_LINK_HTML
 * name the in-site and external cases of type.
 */
package com.telvenor.model.operation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Article implements Serializable {

    private static final long serialVersionUID = 8022214406737728510L;
    public final static int TYPE_LINK_ARTICLE = 0; // 站内文章
    public final static int TYPE_LINK_HTML = 1; // 站外文章
    @JsonProperty("article_id")
    public int articleId;
    @JsonProperty("title")
    public String articleTitle;
    @JsonProperty("img")
    public String imgUrl;
    @JsonProperty("read_count")
    public int readingCount;
    @JsonProperty("type")
    public int type; // 0:文章集文章ID为0 1: HTML界面
    @JsonProperty("is_link")
    public int isLink; // 0:不需要链接 1：文章集文章需要链接
    @JsonProperty("url")
    public String url;
    @JsonProperty("brief")
    public String brief;

}
