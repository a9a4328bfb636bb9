/*
 * A music item that ORMLite stores in the MUSIC_MODEL table and Jackson reads from JSON. The row
 * id is assigned by the database. downloadStatus is kept only locally: Jackson ignores it, so a
 * freshly parsed item keeps the initial UN_DOWNLOAD value.
 */
package com.telvenor.model.media;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MUSIC_MODEL")
public class MusicModel implements Serializable {
    private static final long serialVersionUID = 5948925149308479351L;
    /**
     * These are the values for downloadStatus, stored as plain ints in the download_status column.
     */
    public final static int UN_DOWNLOAD = 0; // 未下载
    public final static int DOWNLOADING = 1; // 下载过程
    public final static int HAS_DOWNLOAD = 2; // 已下载成功
    public final static int START_DOWNLOAD = 3; // 准备开始下载

    public static final String UID = "uid";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String AMOUNT = "amount";
    public static final String TIME = "time";
    public static final String IMG_URL = "img_url";
    public static final String DOWNLOAD_STATUS = "download_status";
    public static final String METHOD_ID = "method_id";

    /**
     * With generatedId the database assigns id on insert, so it stays 0 until the row has been
     * created.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = TITLE)
    public String title;
    @DatabaseField(columnName = URL)
    public String url;
    @DatabaseField(columnName = AMOUNT)
    public int amount;
    @DatabaseField(columnName = TIME)
    public int time;
    @JsonProperty("img_url")
    @DatabaseField(columnName = IMG_URL)
    public String imgUrl;
    @JsonProperty("method_id")
    @DatabaseField(columnName = METHOD_ID)
    public String methodId;

    @JsonIgnore
    @DatabaseField(columnName = DOWNLOAD_STATUS)
    public
    int downloadStatus = UN_DOWNLOAD;
}
