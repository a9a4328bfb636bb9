package com.telvenor.util;

/**
 * What a screen that hosts pages of fragments hears about their saved state.
 */
public class FragmentStateHelper {

    public interface Callback {
        void noteFragmentStateNotSaved();

        void onFragmentDetached();
    }
}
