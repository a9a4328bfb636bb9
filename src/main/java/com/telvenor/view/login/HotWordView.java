/*
 * Shows the list of symptom groups, the payload of the symptom list request.
 */
package com.telvenor.view.login;

import com.telvenor.entity.symptom.SymptomGroup;

import java.util.List;

public interface HotWordView extends BaseView {

    public void showGroups(List<SymptomGroup> symptomGroupList);
}
