/*
 * Holds a named category of symptoms parsed from JSON. getSymptomsList() regroups the current
 * symptoms into rows of four, building new lists on each call.
 */
package com.telvenor.entity.symptom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 症状组信息
 */
public class SymptomGroup implements Serializable {
    private static final long serialVersionUID = 678735632499755423L;
    @SerializedName("category_name")
    private String cateName;
    @SerializedName("list")
    private List<Symptom> symptoms;
    private List<List<Symptom>> symptomList;

    public String getCateName() {
        return cateName;
    }

    public List<Symptom> getSymptoms() {
        return symptoms;
    }

    public List<List<Symptom>> getSymptomsList() {
        // Returns null rather than an empty list when symptoms is null or empty, so callers must
        // check before iterating.
        if (symptoms != null && symptoms.size() > 0) {
            List<List<Symptom>> symptomLists = new ArrayList<>();
            List<Symptom> symptomList = null;
            for (int i = 0; i < symptoms.size(); i++) {
                Symptom symptom = symptoms.get(i);
                // Index 0 always starts a row, so a row exists before the first add; each later
                // multiple of four closes the previous row.
                if (i % 4 == 0) {
                    if (symptomList != null) {
                        symptomLists.add(symptomList);
                    }
                    symptomList = new ArrayList<>();
                }
                symptomList.add(symptom);
            }
            // This adds the final row, full or partial, which the loop never closes: 10 symptoms
            // yield rows of 4, 4 and 2.
            symptomLists.add(symptomList);
            return symptomLists;
        }
        return null;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setSymptoms(List<Symptom> symptoms) {
        this.symptoms = symptoms;
    }
}
