package com.telvenor.state;

/**
 * The page the user came from, for screens whose words depend on it (PayFinishActivity's back
 * button names the preparation list when the user came from SymptomPreparationActivity).
 */
public class PageState {
    /** Simple class name of the previous page, or null. */
    public static String previousPage;
}
