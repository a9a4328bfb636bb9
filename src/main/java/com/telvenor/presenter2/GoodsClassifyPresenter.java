/*
 * Loads the goods classification from TelvenorApi and shows it two ways: the raw root via
 * showClassifies, and a list grouped by category via groupClassify. showMessage(1) opens progress,
 * which is dismissed only after a non-null result. An error or a null root gives showMessage(3).
 */
package com.telvenor.presenter2;

import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.entity.goods.GoodsClassifyRoot;
import com.telvenor.view.login.GoodsView;
import com.telvenor.api.TelvenorApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class GoodsClassifyPresenter extends BasePresenter<GoodsView> {
    GoodsView view;

    public GoodsClassifyPresenter(GoodsView view) {
        this.view = view;
    }

    public void loadGoodsClassify() {
        view.showMessage(1);
        TelvenorApi.getInstance().getGoodsClassify(new Observer<GoodsClassifyRoot>() {
            // onCompleted does nothing, so progress is cleared only in the non-null branch of
            // onNext.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(3);
            }

            @Override
            public void onNext(GoodsClassifyRoot goodsClassifyRoot) {
                if (goodsClassifyRoot != null) {
                    view.showClassifies(goodsClassifyRoot);
                    // getClassify() must be non-null here, because groupClassify calls size() on
                    // it.
                    view.showGroupClasses(groupClassify(goodsClassifyRoot.getClassify()));
                    view.dismissProgress();
                } else {
                    view.showMessage(3);
                }
            }
        });
    }

    /**
     * Groups runs of consecutive beans that share a cateId, keeping their order. It also writes
     * each bean's index into it via setPosition, so the input list is modified. Only adjacent
     * entries merge: cateIds [5, 5, 7, 5] give three groups, {5: items 0,1}, {7: item 2} and {5:
     * item 3}. An empty list returns an empty list.
     */
    public List<GroupClassify> groupClassify(List<ClassifyBean> classifyBeen) {
        GroupClassify groupClassify = null;
        List<GroupClassify> lists = new ArrayList<>();

        for (int i = 0; i < classifyBeen.size(); i++) {
            classifyBeen.get(i).setPosition(i);
            if (groupClassify == null) {
                groupClassify = new GroupClassify();
                groupClassify.setCateId(classifyBeen.get(i).getCateId());
                groupClassify.setCateName(classifyBeen.get(i).getCateName());
                groupClassify.getClassifyBeen().add(classifyBeen.get(i));

            } else {
                if (groupClassify.getCateId() == classifyBeen.get(i).getCateId()) {
                    groupClassify.getClassifyBeen().add(classifyBeen.get(i));
                } else {
                    groupClassify.intList();
                    lists.add(groupClassify);
                    groupClassify = new GroupClassify();
                    groupClassify.setCateId(classifyBeen.get(i).getCateId());
                    groupClassify.setCateName(classifyBeen.get(i).getCateName());
                    groupClassify.getClassifyBeen().add(classifyBeen.get(i));

                }
            }
        }
        // Flushes the last open group. intList() runs on every group just before it is stored,
        // including this one.
        if (groupClassify != null) {
            groupClassify.intList();
            lists.add(groupClassify);
        }
        return lists;
    }
}
