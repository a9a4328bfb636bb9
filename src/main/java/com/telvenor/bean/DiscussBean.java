package com.telvenor.bean;

import android.text.TextUtils;

import com.telvenor.model.userdiscuss.DiscussPageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The discussion tab of a detail page: the loaded posts, grouped by the title of the page they
 * came in.
 */
public class DiscussBean extends BaseTabItemBean {
    public List<DiscussGroupBean> groups = new ArrayList<>();

    public DiscussBean() {
        type = TabItemTypeEnum.DISCUSS;
    }

    public DiscussBean(DiscussPageData page) {
        this();
        addPage(page);
    }

    /**
     * Appends a page: its posts go to the last group when the titles match, else to a new group.
     */
    public void addPage(DiscussPageData page) {
        if (page == null || page.items == null || page.items.isEmpty()) {
            return;
        }
        DiscussGroupBean group = groups.isEmpty() ? null : groups.get(groups.size() - 1);
        if (group == null || !TextUtils.equals(group.title, page.title)) {
            group = new DiscussGroupBean(page.title);
            groups.add(group);
        }
        group.discusses.addAll(page.items);
        // Posts are there now, so the empty placeholder no longer applies.
        selected = false;
    }
}
