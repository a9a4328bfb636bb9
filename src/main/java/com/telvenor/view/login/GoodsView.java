/*
 * Shows goods classification groups and the GoodsClassifyRoot, the payload of the goods classify
 * request, in separate callbacks.
 */
package com.telvenor.view.login;

import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.entity.goods.GoodsClassifyRoot;

import java.util.List;

public interface GoodsView extends BaseView {
    void showGroupClasses(List<GroupClassify> groupClassifies);

    void showClassifies(GoodsClassifyRoot goodsClassifyRoot);
}
