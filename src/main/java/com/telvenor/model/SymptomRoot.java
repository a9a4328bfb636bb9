/*
 * Response with ResultContent status fields and the symptoms in symptomsList.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.Symptom;

import java.io.Serializable;
import java.util.List;

public class SymptomRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = 1126627267685344367L;
    public List<Symptom> symptomsList;
}
