/*
 * Bundles what a payment request needs: the calling activity, the item detail, the goods id and
 * items, the quantity, and a request code.
 */
package com.telvenor.tae;

import android.support.v4.app.FragmentActivity;

import com.telvenor.model.GoodsTaoBaoItems;
import com.telvenor.model.TaoBaoItemDetail;

import java.io.Serializable;

public class TaePayContentModel implements Serializable {
  private static final long serialVersionUID = -5629068232651114142L;
  /**
   * Transient, so Java serialization does not write it and it is null in a deserialized copy.
   */
  public transient FragmentActivity activity;
  public TaoBaoItemDetail taoBaoItemDetail;
  public String goodsId;
  public int requestPayFinishCode;
  public int quantity;
  public GoodsTaoBaoItems goodsTaoBaoItems;

  public TaePayContentModel(FragmentActivity act, TaoBaoItemDetail detail, String productID,
      int payFinishCode, int qty, GoodsTaoBaoItems pitems) {
    this.activity = act;
    this.taoBaoItemDetail = detail;
    this.goodsId = productID;
    this.requestPayFinishCode = payFinishCode;
    this.quantity = qty;
    this.goodsTaoBaoItems = pitems;
  }

}
