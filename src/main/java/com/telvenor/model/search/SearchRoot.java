/*
 * Extends BaseRoot with a single SearchListResult, so one response carries both the recipe and the
 * food search lists.
 */
package com.telvenor.model.search;

import com.telvenor.model.BaseRoot;

import java.io.Serializable;

public class SearchRoot extends BaseRoot implements Serializable {


  private static final long serialVersionUID = 5572811855026920473L;
  public SearchListResult   result;

  public SearchRoot() {
    super();
  }

}
