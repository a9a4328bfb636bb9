/*
 * Holds a pair of long valuations, one achieved and one current, as a plain serializable value.
 */
package com.telvenor.model.profile;

import java.io.Serializable;

public class AgeModle implements Serializable {

  private static final long  serialVersionUID   = -157116580794339549L;

  public long achieveValuation;
  public long currentValuation;


  public AgeModle() {
    super();
  }

}
