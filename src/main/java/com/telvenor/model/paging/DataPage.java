/*
 * A page-by-page list holder. addData appends each fetched batch to dataList, while nextPage and
 * previousPage only move currentPageNum, which starts at 1.
 */
package com.telvenor.model.paging;

import java.io.Serializable;
import java.util.ArrayList;

public class DataPage<T> implements Serializable {
    public ArrayList<T> dataList = new ArrayList<>();
    public int currentPageNum = 1;
    public int pageCount;
    public int perPageDataLimit = 30;
    private PageCaretaker<PageMemento> storage;

    public DataPage() {
    }

    public DataPage(int size) {
        perPageDataLimit = size;
    }

    public void nextPage() {
        currentPageNum++;
    }

    public void previousPage() {
        currentPageNum--;
    }


    /**
     * Null or empty lists are ignored, so an empty batch leaves dataList unchanged.
     */
    public void addData(ArrayList<T> list) {
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
    }

    public PageMemento createMemento(DataPage page) {
        return new PageMemento<>(page);
    }

    /**
     * Restoring resets the page number to 1 and copies only perPageDataLimit from the saved page;
     * dataList is left as it is.
     */
    public void restoreMemento(PageMemento m) {
        DataPage page = (DataPage) m.getState();
        currentPageNum = 1;
        perPageDataLimit = page.perPageDataLimit;
    }
}
