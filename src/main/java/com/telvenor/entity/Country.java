/*
 * One row of the country picker: a calling code, a country name and the row's checked state.
 */
package com.telvenor.entity;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A country calling code row of the country picker.
 */
public class Country implements Serializable {
    private static final long serialVersionUID = 1254607809735631284L;
    private String code;
    private String country;
    @Expose
    private boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
