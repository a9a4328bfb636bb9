/*
 * Shows one SymptomDetail, the payload of the symptom detail request.
 */
package com.telvenor.view.login;

import com.telvenor.entity.symptom.SymptomDetail;

public interface SymptomDetailView extends BaseView {
    void showDetail(SymptomDetail symptomMethod);
}
