package com.telvenor.bean;

import com.telvenor.model.userdiscuss.DiscussModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the discussion tab: its heading and its posts. The two detail adapters name these
 * title/discusses and header/children; both pairs are the same heading and the same list.
 */
public class DiscussGroupBean {
    public String title;
    public String header;
    public List<DiscussModel> discusses;
    public List<DiscussModel> children;

    public DiscussGroupBean(String title) {
        this.title = title;
        this.header = title;
        this.discusses = new ArrayList<>();
        this.children = discusses;
    }
}
