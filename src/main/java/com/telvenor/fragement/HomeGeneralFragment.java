package com.telvenor.fragement;

/**
 * The old home page. Its section headers and tabs call back into it; a tab with a red point is
 * marked read under this fragment's red point key.
 */
public class HomeGeneralFragment extends BaseFragment {

    /**
     * Key of the red point currently shown on the home tabs (the goods tab's), null if none.
     */
    protected String redPointKey;

    public String getRedPointKey() {
        return redPointKey;
    }
}
