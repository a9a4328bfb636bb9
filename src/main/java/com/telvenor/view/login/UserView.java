package com.telvenor.view.login;

import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;

import java.util.List;

/**
 * Shows the user and their disease list, and reacts to logout.
 */
public interface UserView extends BaseView {

    void showUser(User user);

    void showDiseases(List<DiseaseBean> diseaseBeanList);

    void onLogout();
}
