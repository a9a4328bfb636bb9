/*
 * Shop data: nick, shop type and shop name, all strings.
 */
package com.telvenor.model;

import java.io.Serializable;

public class TaoBaoStore implements Serializable {


  private static final long serialVersionUID = 6810300702418085488L;

  public String nick;

  public String shopType;

  public String shopName;
}
