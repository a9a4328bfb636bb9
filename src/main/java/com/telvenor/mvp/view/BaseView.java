/*
 * Shared view contract for showing loading by an int code, hiding it, toasts, and an int favorite
 * result.
 */
package com.telvenor.mvp.view;

public interface BaseView {
    void showLoading(int loadWhat);

    void hideLoading();

    void showToast(String content);

    void onFavorite(int code);
}
