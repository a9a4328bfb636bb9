/*
 * Holds one search result page: a classify label, feed and symptom lists, the result category and
 * a page counter. Callers set cate to one of the TYPE_ constants and page to the current page.
 * hasMore() then decides from those two values and the feed list size whether another page should
 * be loaded.
 */
package com.telvenor.entity.search;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.util.ListUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResult implements Serializable {
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_FOODS = 1;
    public static final int TYPE_SYMPTOM = 2;
    public static final int TYPE_METHOD = 3;
    public static final int TYPE_ARTICLE = 4;
    private static final long serialVersionUID = -9071730349883658227L;
    private String classify;
    private List<DataFeed> list;
    private List<Symptom> symptoms;
    private int cate;
    private int page = 0;

    public int getCate() {
        return cate;
    }

    public String getClassify() {
        return classify;
    }

    public List<DataFeed> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public List<Symptom> getSymptoms() {
        return symptoms;
    }

    /**
     * 是否有更多,根据本地列表长度判断
     */
    public boolean hasMore() {
        // Goods results never report more pages, whatever the list holds.
        if (cate == TYPE_GOODS) {
            return false;
        }
        // This expects more only when the list exceeds page * 10 + 2 entries. Page 0 needs at
        // least 3 items and page 1 at least 13. When ListUtil reports the list empty, the answer
        // is false.
        if (!ListUtil.isEmpty(list) && list.size() > page * 10 + 2) {
            return true;
        }
        return false;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setList(List<DataFeed> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSymptoms(List<Symptom> symptoms) {
        this.symptoms = symptoms;
    }
}
