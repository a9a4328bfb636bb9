/*
 * Holds the title, image and info text shown at the head of a symptom page; only getters are
 * declared, so the code here never changes these fields.
 */
package com.telvenor.entity.symptom;

import java.io.Serializable;

/**
 * The head of a symptom page.
 */
public class SymptomInfo implements Serializable {
    private static final long serialVersionUID = 7229140105689234372L;
    private String title;
    private String img;
    private String info;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getInfo() {
        return info;
    }
}
