/*
 * ORMLite row in table ZSCENE_IMAGELIST keyed by scene id, holding a title, four settings kept as
 * strings and an image array.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZSCENE_IMAGELIST")
public class ImageList implements Serializable {

    private static final long serialVersionUID = -1171676743940266886L;
    @DatabaseField(id = true, columnName = "sceneid")
    public String sceneId;

    @DatabaseField(columnName = "scenetitle")
    public String sceneTitle;

    @DatabaseField(columnName = "isNaviBarHidden")
    public String isNaviBarHidden;

    @DatabaseField(columnName = "needPaging")
    public String needPaging;

    @DatabaseField(columnName = "needPageController")
    public String needPageController;

    @DatabaseField(columnName = "needPageBounces")
    public String needPageBounces;

    /**
     * DataType.SERIALIZABLE makes ORMLite store the whole String[] as Java-serialized bytes in one
     * column, so the array is read and written as a unit.
     */
    @DatabaseField(columnName = "images", dataType = DataType.SERIALIZABLE)
    public String[] images;
}
