/*
 * Serializable description of a PopWindowNote dialog: its type, title, two content strings, star
 * count, flags for commentary, rating bar and wdeButton, and the AddButton list.
 */
package com.telvenor.model;

import com.telvenor.fragement.PopWindowNote;

import java.io.Serializable;
import java.util.List;

public class PopWindowNoteRoot implements Serializable {

    private static final long serialVersionUID = -2232658505375649690L;

    public PopWindowNote.DialogType dialogType;

    public String title;

    public String content_first;

    public String content_second;

    public int star_num;

    public boolean isCommentary;

    public boolean isRatingBar;

    public boolean wdeButton;

    public List<AddButton> addButton;
}
