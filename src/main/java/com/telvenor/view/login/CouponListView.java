package com.telvenor.view.login;

/**
 * Adds nothing beyond the loading and base view callbacks.
 */
public interface CouponListView extends LoadingView2{
}
