package com.telvenor.fragement;

import android.support.v4.app.Fragment;

/**
 * Holds the type of the hosts of the energy age ranking (VageRankActivity shows it itself).
 */
public class RankFragment extends Fragment {

    /** A screen that shows the ranking's rows. */
    public interface RankItemListener {
    }
}
