/*
 * Picture detail response extending BaseRoot: Jackson fills uploader, image, like and comment
 * fields from snake_case keys, and two helpers format the like list and upload time for display.
 * The int constants name the values 1 and 0 used by the flag and zan_status fields.
 */
package com.telvenor.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.picture.PictureZan;
import com.telvenor.model.symptomgroup.PictureComment;
import com.telvenor.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureDetailRoot extends BaseRoot implements Serializable {

    private static final long serialVersionUID = -130987794121667083L;


    @JsonProperty("flag")
    public int isDelete;

    @JsonProperty("head_img")
    public String header;

    @JsonProperty("uname")
    public String userName;

    @JsonProperty("uid")
    public String userId;

    @JsonProperty("datetime")
    public String dateTime;

    @JsonProperty("img_id")
    public int imgId;

    @JsonProperty("img_url")
    public String imgUrl;

    @JsonProperty("zan_status")
    public int isZan;

    @JsonProperty("zan_num")
    public int zanNum;

    @JsonProperty("comment_num")
    public int commentNum;

    @JsonProperty("zan_users")
    public ArrayList<PictureZan> zans;

    @JsonProperty("comment")
    public ArrayList<PictureComment> comments;

    public static final int TYPE_DELETE = 1;

    public static final int TYPE_NOT_DELETE = 0;

    public static final int TYPE_ZAN = 1;

    public static final int TYPE_NOT_ZAN = 0;


    /**
     * Joins each zan userName with 、 between entries and none after the last, so names A, B and C
     * give "A、B、C"; a null or empty list gives "".
     */
    public String getNickNames() {
        StringBuffer buffer = new StringBuffer();
        if (zans != null && zans.size() > 0) {
            for (int i = 0; i < zans.size(); i++) {
                if (i == zans.size() - 1) {
                    buffer.append(zans.get(i).userName);
                } else {
                    buffer.append(zans.get(i).userName + "、");
                }
            }
        }

        return buffer.toString();
    }

    /**
     * The value from DateUtil.parseMillis is divided by 1000 before DateUtil.formatSeconds formats
     * it, and the text gets the prefix 上传于; a null or empty dateTime returns "".
     */
    public String getDateTime() {
        if (!TextUtils.isEmpty(dateTime)) {
            long time = DateUtil.parseMillis(dateTime) / 1000;
            return "上传于" + DateUtil.formatSeconds(time);
        } else {
            return "";
        }
    }

}
