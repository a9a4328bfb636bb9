/*
 * Shows one SolarTermBean, the payload of the solar term request.
 */
package com.telvenor.view.login;

import com.telvenor.entity.magazine.SolarTermBean;

public interface SolarTermView extends BaseView {
    public void showSolarTerm(SolarTermBean solarTermBean);
}
