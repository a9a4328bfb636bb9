package com.telvenor.fragement;

import android.support.v4.app.Fragment;

/**
 * A fragment that starts screens for a result on behalf of its activity
 * (YouZanActivityNew.startFromFragment).
 */
public class HostFragment extends Fragment {
}
