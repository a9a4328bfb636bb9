/*
 * Receives ClassifyBean items and GroupClassify groups, each through its own callback.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;

import java.util.List;

public interface EatListView extends BaseView {
    void onLoadClassify(List<ClassifyBean> classifyBeen);

    void onGroupClassify(List<GroupClassify> groupClassifies);

}
