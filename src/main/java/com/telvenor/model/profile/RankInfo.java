/*
 * Holds one ranking entry: nickname, rank id, avatar, valuation and isme all kept as strings, plus
 * a boolean text_bold, all public and unannotated.
 */
package com.telvenor.model.profile;

import java.io.Serializable;

public class RankInfo implements Serializable {


  private static final long  serialVersionUID = 8282976618132307832L;
  public String              nickname;
  public String              rank_id;
  public String              avatar;
  public String              valuation;
  public String              isme;
  public boolean             text_bold;

  public RankInfo() {
    super();
  }



}
