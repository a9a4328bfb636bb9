/*
 * Holds one chronic disease the user can pick: an id and a name as read, plus a select flag, which
 * is the only field changed here, through setSelect.
 */
package com.telvenor.entity.user;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A chronic disease the user can pick.
 */
public class DiseaseBean implements Serializable {
    private static final long serialVersionUID = 1009588319278079334L;
    private String id;
    private String name;
    @Expose
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
