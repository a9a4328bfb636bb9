/*
 * Item detail with its ids, its title, a price kept as a string, and the shop in shopInfo.
 */
package com.telvenor.model;

import java.io.Serializable;

public class TaoBaoItemDetail implements Serializable {


  private static final long serialVersionUID = 6810300702418085488L;

  public String open_iid;

  /**
   * 商品ID
   */

  public String num_iid;
  /**
   * 商品标题
   */
  public String title;
  /**
   * 商品价格
   */

  public String price;

  public TaoBaoStore shopInfo;


}
