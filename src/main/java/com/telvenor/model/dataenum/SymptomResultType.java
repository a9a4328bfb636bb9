/*
 * Five constant kinds of symptom configuration result, ordered as declared.
 */
package com.telvenor.model.dataenum;

/**
 * 症状配置部分详细类型
 */
public enum SymptomResultType {
    SYMPTOM_TYPE_PLAN_INTRO, SYMPTOM_TYPE_COMMON_METHOD, SYMPTOM_TYPE_PLAN_METHOD, SYMPTOM_TYPE_HABIT, SYMPTOM_TYPE_TASK_LOG
}
