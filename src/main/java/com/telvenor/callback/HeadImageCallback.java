package com.telvenor.callback;

/**
 * Told on the main thread how an avatar upload ended: the url of the uploaded head image, or
 * null when it failed. Screens override onComplete or one of its other names, onUploaded and
 * onHeadImageReady; each calls the next by default.
 */
public abstract class HeadImageCallback {

    public void onComplete(String headImageUrl) {
        onUploaded(headImageUrl);
    }

    public void onUploaded(String headImageUrl) {
        onHeadImageReady(headImageUrl);
    }

    public void onHeadImageReady(String headImageUrl) {
    }
}
