/*
 * Symptom lists stored by key; since a Map promises no order, symptomListMapKey lists the keys
 * separately.
 */
package com.telvenor.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SymptomListMapModel implements Serializable {

    private static final long serialVersionUID = 1126627267685344367L;
    public Map<String,SymptomListModel> symptomListModel;
    //此处有三个key symptom_feed_back ，today_symptom ，good_habit_analysis_and_condition
  public List<String> symptomListMapKey;
}
