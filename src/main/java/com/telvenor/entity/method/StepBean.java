/*
 * Holds one step of a method as read-only text and image, which Gson maps from the step_content
 * and step_img keys.
 */
package com.telvenor.entity.method;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A numbered step of a method.
 */
public class StepBean implements Serializable {
    private static final long serialVersionUID = 177581020728953155L;
    @SerializedName("step_content")
    private String stepContent;
    @SerializedName("step_img")
    private String stepImg;

    public String getStepContent() {
        return stepContent;
    }

    public String getStepImg() {
        return stepImg;
    }
}
