/*
 * BaseView plus one callback delivering a SymptomMethod.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.method.SymptomMethod;

public interface SymptomMethodView extends BaseView {

    void onLoadMethodSuccess(SymptomMethod symptomMethod);
}
