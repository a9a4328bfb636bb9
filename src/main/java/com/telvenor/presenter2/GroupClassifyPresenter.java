/*
 * Loads the category list from TelvenorApi, then shows it both grouped and flat. groupClassify
 * runs first, so every bean already carries its position when showClassifies receives the same
 * list. showMessage(1) opens progress. A null or empty list, or an error, shows showMessage(3).
 */
package com.telvenor.presenter2;

import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.view.login.ClassifyView;
import com.telvenor.api.TelvenorApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class GroupClassifyPresenter extends BasePresenter<ClassifyView> {
    ClassifyView view;

    public GroupClassifyPresenter(ClassifyView view) {
        this.view = view;
    }

    public void loadClassify() {
        view.showMessage(1);
        TelvenorApi.getInstance().getClassifies(new Observer<List<ClassifyBean>>() {

            @Override
            public void onNext(List<ClassifyBean> classifyBeen) {
                if (classifyBeen != null && classifyBeen.size() > 0) {
                    view.showGroupClassify(groupClassify(classifyBeen));
                    view.showClassifies(classifyBeen);

                } else {
                    view.showMessage(3);
                }
                // Progress is dismissed after any onNext and again in onCompleted; onError only
                // shows message 3.
                view.dismissProgress();
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showMessage(3);
            }
        });
    }

    /**
     * Merges neighbouring beans with an equal cateId into one GroupClassify, named after the first
     * bean of the run, and stamps each bean with its list index. For example, cateIds [2, 2, 9]
     * produce {2: positions 0,1} and {9: position 2}. [2, 9, 2] would produce three groups,
     * because only adjacent entries merge.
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
                    // Closes the current run when the cateId changes: intList() is applied, the
                    // group is stored, and a new group starts with this bean.
                    groupClassify.intList();
                    lists.add(groupClassify);
                    groupClassify = new GroupClassify();
                    groupClassify.setCateId(classifyBeen.get(i).getCateId());
                    groupClassify.setCateName(classifyBeen.get(i).getCateName());
                    groupClassify.getClassifyBeen().add(classifyBeen.get(i));

                }
            }
        }
        if (groupClassify != null) {
            groupClassify.intList();
            lists.add(groupClassify);
        }
        return lists;
    }

}
