/*
 * One uploaded picture from the activity feed, bound from JSON keys such as img_id and zan_num,
 * with a getter that formats the upload time.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.util.DateUtil;

import java.io.Serializable;

public class UploadPicture implements Serializable {

    /**
     * zan_status and flag are 0 or 1, matching these constants. TYPE_ZAN and TYPE_DELETE both
     * equal 1, so use each only with its own field.
     */
    public static final int TYPE_ZAN = 1;
    public static final int TYPE_NOT_ZAN = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_NOT_DELETE = 0;
    private static final long serialVersionUID = 1881518870389633289L;

    @JsonProperty(value = "img_id")
    public int imgId;

    @JsonProperty(value = "img_url")
    public String imgUrl;

    @JsonProperty(value = "zan_num")
    public int zanNum;

    @JsonProperty(value = "comment_num")
    public int commentNum;

    @JsonProperty(value = "zan_status")
    public int isZan;

    @JsonProperty(value = "head_img")
    public String header;

    @JsonProperty(value = "datetime")
    public String dateTime;

    @JsonProperty(value = "uname")
    public String userName;

    @JsonProperty(value = "uid")
    public String userId;

    @JsonProperty(value = "flag")
    public int isDelete;

    /**
     * Parses dateTime, divides the result by 1000, formats that value and puts a fixed prefix in
     * front.
     */
    public String getDateTime() {
        return "上传于" + DateUtil.formatTime(DateUtil.parseTime(dateTime) / 1000L);
    }
}
