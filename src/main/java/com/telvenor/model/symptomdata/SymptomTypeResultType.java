/*
 * Kinds of section in a symptom result: description, note, self-check and extension.
 */
package com.telvenor.model.symptomdata;

public enum SymptomTypeResultType {
    // 导语&描述
    SYMPTOM_TYPE_RESULT_DESCRIPTION,

    // 备注
    SYMPTOM_TYPE_RESULT_NOTE,
    // 自查
    SYMPTOM_TYPE_RESULT_CHECK,
    // 延伸
    SYMPTOM_TYPE_RESULT_EXPAND
}
