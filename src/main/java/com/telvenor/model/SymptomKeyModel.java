/*
 * Groups a Symptom, a UserSymptomResult and a keyPointer string in one serializable object.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.Symptom;
import com.telvenor.model.symptomdata.UserSymptomResult;

import java.io.Serializable;

public class SymptomKeyModel implements Serializable {
    private static final long serialVersionUID = 432507417537285991L;
  public Symptom symptom;
  public UserSymptomResult userSymptomResult;
  public String keyPointer;
}
