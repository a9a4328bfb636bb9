package com.telvenor.view.login;

import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;

import java.util.List;

/**
 * Shows the disease list and the saved user, or a save failure.
 */
public interface UserView extends BaseView {

    void onSaveSuccess(User user);

    void showDiseases(List<DiseaseBean> diseaseBeanList);

    void showSaveFailed();
}
