/*
 * Holds one answer option of a test question: its option_id, which Gson maps to optionId, and its
 * title, both read-only here.
 */
package com.telvenor.entity.test;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An option of a test question.
 */
public class OptionBean implements Serializable {
    private static final long serialVersionUID = 5263653475133291126L;
    @SerializedName("option_id")
    private String optionId;
    private String title;

    public String getOptionId() {
        return optionId;
    }

    public String getTitle() {
        return title;
    }
}
