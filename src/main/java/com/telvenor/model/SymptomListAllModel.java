/*
 * Holds a list of SymptomList entries in one serializable object.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.SymptomList;

import java.io.Serializable;
import java.util.List;

public class SymptomListAllModel implements Serializable {

    private static final long serialVersionUID = 1126627267685344367L;
    public List<SymptomList> symptomList;
}
