/*
 * Declares no methods of its own. It is BaseLoadMoreView under another type name.
 */
package com.telvenor.mvp.view;

public interface CouponListView extends BaseLoadMoreView {
}
