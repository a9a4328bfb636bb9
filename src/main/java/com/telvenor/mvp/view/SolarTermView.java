/*
 * BaseView plus one callback delivering a SolarTermBean.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.magazine.SolarTermBean;

public interface SolarTermView extends BaseView {
    void onLoadSolarTermSuccess(SolarTermBean solarTermBean);
}
