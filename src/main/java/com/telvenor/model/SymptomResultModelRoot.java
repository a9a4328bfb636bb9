/*
 * Response with ResultContent status fields and one UserSymptomResultModel in symptomResultModels.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.UserSymptomResultModel;

import java.io.Serializable;

public class SymptomResultModelRoot extends ResultContent implements Serializable {

  private static final long serialVersionUID = 1320685865455710633L;
  public UserSymptomResultModel symptomResultModels;
}
