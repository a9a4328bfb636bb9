package com.telvenor.view.login;

/**
 * Base for views whose lists load more pages; each declares its own load-more callbacks.
 */
public interface LoadingView2 extends BaseView {
}
