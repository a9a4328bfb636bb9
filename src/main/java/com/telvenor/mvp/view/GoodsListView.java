/*
 * Receives a GoodsClassifyRoot and a GroupClassify list. It matches EatListView except for the
 * classify type.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.entity.goods.GoodsClassifyRoot;

import java.util.List;

public interface GoodsListView extends BaseView {

    void onLoadClassify(GoodsClassifyRoot goodsClassifyRoot);

    void onGroupClassify(List<GroupClassify> groupClassifies);
}
