/*
 * Groups two SearchList results, one for recipes and one for foods, in a single serializable
 * object.
 */
package com.telvenor.model.search;

import java.io.Serializable;

public class SearchListResult implements Serializable {


  private static final long serialVersionUID = -1041679750377070084L;
  public SearchList         recipes;
  public SearchList         foods;

  public SearchListResult() {
    super();
  }

}
