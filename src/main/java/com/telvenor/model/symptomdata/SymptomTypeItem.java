package com.telvenor.model.symptomdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of the symptom type result page: its kind, its title and its lines.
 */
public class SymptomTypeItem implements Serializable {

    private static final long serialVersionUID = 3071932541853702203L;
    public SymptomTypeResultType resultType;
    public String title;
    public List<String> contents = new ArrayList<>();

    public SymptomTypeItem(SymptomTypeResultType resultType, String title) {
        this.resultType = resultType;
        this.title = title;
    }
}
