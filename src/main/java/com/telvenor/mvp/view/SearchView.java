/*
 * Receives result lists, the keyword and type of an empty search, a failure, and an end signal.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface SearchView extends BaseView {
    void onSearchSuccess(List<DataFeed> foodBeanList);

    void onSearchNull(String keyword, String type);

    void onSearchFiled();

    void onNoMore();
}
