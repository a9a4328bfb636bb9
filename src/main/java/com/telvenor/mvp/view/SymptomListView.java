/*
 * BaseView plus one callback delivering a list of SymptomGroup.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.symptom.SymptomGroup;

import java.util.List;

public interface SymptomListView extends BaseView {
    void onLoadDataSuccess(List<SymptomGroup> symptomGroups);
}
