/*
 * Wraps an AgeModle under the virtual_age field together with a success flag, as a serializable
 * response object.
 */
package com.telvenor.model.profile;

import java.io.Serializable;

public class EnegyAgeModel implements Serializable {

  private static final long  serialVersionUID = 4793673944781542120L;

  public boolean             success;
  public AgeModle            virtual_age;

  public EnegyAgeModel() {
    super();
  }



}
