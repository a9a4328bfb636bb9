/*
 * Serializable result naming which PopWindowNote button and dialog type applied, plus rating,
 * commentary and share text, all kept as strings or enums.
 */
package com.telvenor.model;

import com.telvenor.fragement.PopWindowNote;

import java.io.Serializable;

public class AddButtonCallBackReturn implements Serializable {

    private static final long serialVersionUID = -2232658505375649690L;

    public PopWindowNote.ButtonType buttonType;

    public String ratingBarNum;

    public String commentaryText;

    public String shareContent;

    public PopWindowNote.DialogType dialogType;

}
