/*
 * Red-dot badge counts sent as strings, which must be parsed before any arithmetic.
 */
package com.telvenor.model;

import java.io.Serializable;

public class RedQuantity implements Serializable {

  private static final long serialVersionUID = 6810300702418085488L;
  // "orderQuantity":"2"//所有订单数量和红点数量一致
  public String orderQuantity;
  public String notificationsQuantity;// 消息列表数量
}
