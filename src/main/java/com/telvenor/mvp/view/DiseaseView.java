/*
 * Receives DiseaseBean lists, and the updated User or a failure after an upload.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;

import java.util.List;

public interface DiseaseView extends BaseView {

    void onLoadDiseasesSuccess(List<DiseaseBean> diseaseBeen);

    void onUpLoadDiseaseSuccess(User user);

    void onUpLoadDiseaseFailed();
}
