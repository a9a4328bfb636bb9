/*
 * Shows groups of classifications and the ClassifyBean list through two separate callbacks.
 */
package com.telvenor.view.login;

import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;

import java.util.List;

public interface ClassifyView extends BaseView {
    void showGroupClassify(List<GroupClassify> groupClassifies);

    void showClassifies(List<ClassifyBean> classifies);
}
