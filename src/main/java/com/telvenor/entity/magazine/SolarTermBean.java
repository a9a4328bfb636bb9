/*
 * Holds a solar-term page as read-only data: its title, text, background and list of DataFeed
 * entries. Each is reachable through a getter, and no code here changes them.
 */
package com.telvenor.entity.magazine;

import com.telvenor.entity.DataFeed;
import java.io.Serializable;
import java.util.List;

/**
 * A solar-term page with its feeds.
 */
public class SolarTermBean implements Serializable {
    private static final long serialVersionUID = 4174652498452030733L;
    private String title;
    private String content;
    private String background;
    private List<DataFeed> list;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBackground() {
        return background;
    }

    public List<DataFeed> getList() {
        return list;
    }
}
