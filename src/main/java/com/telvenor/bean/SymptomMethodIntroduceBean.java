package com.telvenor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The introduce tab of a method detail page: its sections in display order.
 */
public class SymptomMethodIntroduceBean extends BaseTabItemBean {
    public List<IntroduceGroupBean> groups = new ArrayList<>();

    public SymptomMethodIntroduceBean() {
        type = TabItemTypeEnum.INTRODUCE;
    }
}
