/*
 * One group of SymptomList entries with a title that holds the check time.
 */
package com.telvenor.model;

import com.telvenor.model.symptomdata.SymptomList;

import java.io.Serializable;
import java.util.List;

public class SymptomListModel implements Serializable {

    private static final long serialVersionUID = 1126627267685344367L;
  public List<SymptomList> symptomList;
  public String title;//本次检测表的检测时间
}
