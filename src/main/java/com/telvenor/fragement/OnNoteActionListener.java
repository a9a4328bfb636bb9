package com.telvenor.fragement;

import android.os.Bundle;

/**
 * Extra listener of a note dialog, told about each button tapped with the button's data and the
 * dialog's tag. Listeners of the different screens implement the step they need: the action the
 * button stands for (onAction), or closing the note (onNoteDismiss); onNoteAction passes a tap on
 * to both.
 */
public interface OnNoteActionListener {

    default void onNoteAction(Bundle bundle, String tag) {
        onAction(bundle, tag);
        onNoteDismiss(bundle, tag);
    }

    default void onAction(Bundle bundle, String tag) {
    }

    default void onNoteDismiss(Bundle bundle, String tag) {
    }
}
