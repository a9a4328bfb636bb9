/*
 * Response with a success flag from ResultSuccess and the symptom lists under the key symptom.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.SymptomList;

import java.io.Serializable;
import java.util.List;

public class SymptomListRoot extends ResultSuccess implements Serializable {

    private static final long serialVersionUID = 1126627267685344367L;
    public List<SymptomList> symptom;
}
