package com.telvenor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The introduction tab of a commodity's detail page: its rows in order.
 */
public class IntroduceTabBean extends BaseTabItemBean {
    public List<IntroduceItemBean> items = new ArrayList<>();

    public IntroduceTabBean() {
        type = TabItemTypeEnum.INTRODUCE;
    }
}
