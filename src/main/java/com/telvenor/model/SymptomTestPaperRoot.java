/*
 * Response with a success flag and one SymptomTestPaper under the key paper.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.SymptomTestPaper;

import java.io.Serializable;

public class SymptomTestPaperRoot extends ResultSuccess implements Serializable {

  private static final long serialVersionUID = 1126627267685344367L;

  public SymptomTestPaper paper;
}
