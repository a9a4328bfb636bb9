/*
 * Serializable holder pairing one PopWindowNote.ButtonType with a button; PopWindowNoteRoot keeps
 * a list of these.
 */
package com.telvenor.model;

import com.telvenor.fragement.PopWindowNote;

import java.io.Serializable;

public class AddButton implements Serializable {

    private static final long serialVersionUID = -2232658505375649690L;

    public PopWindowNote.ButtonType type;

    public AddButton(PopWindowNote.ButtonType mType) {
        type = mType;
    }
}
