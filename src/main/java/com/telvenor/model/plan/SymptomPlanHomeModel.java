/*
 * Collects in one object the symptom and plan names, the grouped items, the eating-advice text, a
 * phase description and the symptomId used for the eating query. It has no table or JSON
 * annotations.
 */
package com.telvenor.model.plan;

import java.io.Serializable;
import java.util.List;

/**
 * 行动首页model
 */
public class SymptomPlanHomeModel implements Serializable {

    private static final long serialVersionUID = 4207100084690944262L;

    /**
     * 症状名字
     */
    public String symptomName;

    /**
     * 方案名字
     */
    public String symptomPlanName;

    /**
     * 分组后的model(包含 阶段、调理方法、调理习惯、分段描述、 )
     */
    public List<SymptomPlanGroupModel> symptomPlanGroupModels;

    /**
     * 今日饮食 或周/月饮食建议
     */
    public String planEat;

    /**
     * 阶段描述
     */
    public String phaseDesc;

    /**
     * 查询饮食的参数
     */
    public String symptomId;

}
