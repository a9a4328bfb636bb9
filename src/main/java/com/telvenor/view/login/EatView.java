/*
 * Shows one SymptomMethod result, the payload type of the symptom method request.
 */
package com.telvenor.view.login;

import com.telvenor.entity.method.SymptomMethod;

public interface EatView extends BaseView {

    public void showMethod(SymptomMethod symptomMethod);
}
