package com.telvenor;

/**
 * A screen showing the signed-in user's archive: it reloads the part that changed after a popup
 * (head image, name) or a child screen (test result, diseases) closed.
 */
public interface PopWindowCallback {

    void loadHeadImage();

    void loadUserName();

    void refreshTestState();

    void refreshDiseaseCount();
}
