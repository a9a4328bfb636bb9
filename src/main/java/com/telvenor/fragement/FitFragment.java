package com.telvenor.fragement;

/**
 * A page of FitActivity, the older almanac screen: the same day page, whose host can turn to the
 * next or previous person's page.
 */
public class FitFragment extends DayFragment {

    public interface PageListener {
        void nextPage();

        void previousPage();
    }
}
