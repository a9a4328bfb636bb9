package com.telvenor.model.tizhi;

import java.io.Serializable;

/**
 * One question of the constitution (tizhi) questionnaire: its text, the id its answer is kept
 * under, an explanation of the question and a hint (both may be "").
 */
public class Question implements Serializable {

    public String title;
    public String id;
    public String desc;
    public String hint;

    public Question(String title, String id, String desc, String hint) {
        this.title = title;
        this.id = id;
        this.desc = desc;
        this.hint = hint;
    }
}
