package com.telvenor.fragement;

import android.os.Bundle;

/**
 * Extra listener of a note dialog: told about each button tapped, with the button's data and the
 * dialog's tag.
 */
public interface OnNoteActionListener {
    void onNoteAction(Bundle bundle, String tag);
}
