/*
 * Feedback response whose hasNew flag stays false unless the JSON sets it.
 */
package com.telvenor.model;

import java.io.Serializable;

// 小症状/标准症状反馈接口数据
public class Symptom_Feed_Back extends ResultContent implements Serializable {

    private static final long serialVersionUID = 2711469058736857142L;
    public boolean hasNew; // 是否有新症状

}
