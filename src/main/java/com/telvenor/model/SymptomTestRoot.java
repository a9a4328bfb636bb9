/*
 * Response with ResultContent status fields and the user's symptom tests in testList.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.UserSymptomTest;

import java.io.Serializable;
import java.util.List;

public class SymptomTestRoot extends ResultContent implements Serializable {

    private static final long serialVersionUID = -5762140626958718865L;
    public List<UserSymptomTest> testList;
}
