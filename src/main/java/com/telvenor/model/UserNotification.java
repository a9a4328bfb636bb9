/*
 * Plain serializable record of one notification for a user, with every field, the update time
 * included, kept as a String.
 */
package com.telvenor.model;

import java.io.Serializable;

public class UserNotification implements Serializable {
    private static final long serialVersionUID = 1766244216320510218L;

    public String uid;//用户ID
    public String title;//标题
    public String type;//类型
    public String status;//状态
    public String content;//内容
    public String contentId;//事件的ID号
    public String updateTime;//修改时间
}
