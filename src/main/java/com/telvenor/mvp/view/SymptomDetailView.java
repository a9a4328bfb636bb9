/*
 * BaseView plus one callback delivering a SymptomDetail.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.symptom.SymptomDetail;

public interface SymptomDetailView extends BaseView {

    void onLoadDataSuccess(SymptomDetail symptomDetail);
}
