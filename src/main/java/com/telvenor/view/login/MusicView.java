/*
 * Shows one SymptomDetail, the type returned by the symptom detail requests.
 */
package com.telvenor.view.login;

import com.telvenor.entity.symptom.SymptomDetail;

public interface MusicView extends BaseView {

    void showSymptomDetail(SymptomDetail symptomMethod);
}
