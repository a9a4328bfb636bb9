/*
 * One block of scene items with its title, description, id and load-more URL.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 灵感 对应的大item
 *
 */
public class SceneItemList implements Serializable {
    private static final long serialVersionUID = 7688870509433277651L;

    public String listTitle;
    /**
     * Not derived from items, so it need not equal items.size().
     */
    public int total; // 数据总量
    public String listDescription; // 类似 今日关键词
    public List<SceneItem> items; // 具体数据
    public String listId;
    public String loadMoreUrl; //查看更多的即将显示的URL 包括body

}
