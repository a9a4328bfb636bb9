/*
 * One section of a page as Gson reads it: a title and text, a list of steps and a list of related
 * feeds, with a total and a folder flag; it has getters only, no setters.
 */
package com.telvenor.entity;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.method.StepBean;
import java.io.Serializable;
import java.util.List;

/**
 * A section of a method or food page: text, numbered steps or related feeds.
 */
public class ContentBean implements Serializable {
    private static final long serialVersionUID = 1838660524902170178L;
    private String title;
    private String content;
    private List<StepBean> step;
    private List<DataFeed> relation;
    private int total;
    /**
     * Maps the JSON is_folder boolean; it stays false when the reply leaves the key out.
     */
    @SerializedName("is_folder")
    private boolean folder;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<StepBean> getStep() {
        return step;
    }

    public List<DataFeed> getRelation() {
        return relation;
    }

    public int getTotal() {
        return total;
    }

    public boolean isFolder() {
        return folder;
    }
}
