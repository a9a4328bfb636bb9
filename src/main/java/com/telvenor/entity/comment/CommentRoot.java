/*
 * Wraps one response of comment data. info holds a CommentInfo, comment_total holds the total
 * count, my_say holds one list of comments and lists holds another. Each field has a plain getter
 * and setter.
 */
package com.telvenor.entity.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentRoot implements Serializable {
    private static final long serialVersionUID = 4901151546931914044L;
    private CommentInfo info;
    @SerializedName("comment_total")
    private int commentTotal;
    @SerializedName("my_say")
    private List<CommentBean> myCommentBeen;
    /**
     * lists has no SerializedName, so its JSON name is the field name itself, and it stays null
     * when the JSON does not contain it.
     */
    private List<CommentBean> lists;

    public CommentRoot() {
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public CommentInfo getInfo() {
        return info;
    }

    public List<CommentBean> getLists() {
        return lists;
    }

    public List<CommentBean> getMyCommentBeen() {
        return myCommentBeen;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public void setInfo(CommentInfo info) {
        this.info = info;
    }

    public void setLists(List<CommentBean> lists) {
        this.lists = lists;
    }

    public void setMyCommentBeen(List<CommentBean> myCommentBeen) {
        this.myCommentBeen = myCommentBeen;
    }
}
