/*
 * Carries one notice of the notice list as read-only data, with Gson's @SerializedName mapping
 * snake_case JSON keys such as notice_id and head_img onto camel-case fields. Only getters are
 * declared, so no code here changes a field once it is filled.
 */
package com.telvenor.entity.message;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A notice of the notice list; noticeId is the paging cursor.
 */
public class NoticeBean implements Serializable {
    private static final long serialVersionUID = 7268935869671899942L;
    @SerializedName("notice_id")
    private String noticeId;
    private int cate;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("action_type")
    private int actionType;
    private String nickname;
    @SerializedName("head_img")
    private String headImg;
    @SerializedName("comment_content")
    private String commentContent;
    @SerializedName("method_name")
    private String methodName;
    /**
     * time stays the string it arrives as; nothing here parses it into a date.
     */
    private String time;

    public String getNoticeId() {
        return noticeId;
    }

    public int getCate() {
        return cate;
    }

    public String getServerId() {
        return serverId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getTime() {
        return time;
    }
}
