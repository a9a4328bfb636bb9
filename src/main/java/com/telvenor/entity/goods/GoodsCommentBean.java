/*
 * Holds one displayed comment on a goods item: its id, SKU name, tags, reply, commenting user,
 * text and images. Images arrive as ImageInfo entries in imgs. getImageString turns them into a
 * list of URL strings on demand and caches the result in images.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.comment.CommentUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsCommentBean implements Serializable {
    private static final long serialVersionUID = -1840579941064449977L;


    @SerializedName("comment_id")
    private String commentId;

    @SerializedName("sku_name")
    private String skuName;

    @SerializedName("comment_tags")
    private List<CommentTagBean> commentTags;

    @SerializedName("reply_content")
    private String replyContent;

    @SerializedName("comment_user")
    private CommentUserBean commentUser;

    private String content;

    /**
     * Has no setter. It is filled by getImageString, or directly by deserialization when the data
     * has an images key.
     */
    private ArrayList<String> images;

    private List<ImageInfo> imgs;

    public String getCommentId() {
        return commentId;
    }

    public List<CommentTagBean> getCommentTags() {
        return commentTags;
    }

    public CommentUserBean getCommentUser() {
        return commentUser;
    }

    public String getContent() {
        return content;
    }

    /**
     * Fills images from imgs on the first call only and keeps that list, so a later setImgs does
     * not change what this returns. A missing or empty imgs gives an empty list, never null.
     */
    public ArrayList<String> getImageString() {
        if (images == null) {
            images = new ArrayList<>();
            if (imgs != null && imgs.size() > 0) {
                for (ImageInfo imageInfo : imgs) {
                    images.add(imageInfo.getUrl());
                }
            }
        }
        return images;
    }

    /**
     * Returns the raw ImageInfo entries, which are independent of the cached URL list.
     */
    public List<ImageInfo> getImgs() {
        return imgs;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTags(List<CommentTagBean> commentTags) {
        this.commentTags = commentTags;
    }

    public void setCommentUser(CommentUserBean commentUser) {
        this.commentUser = commentUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs(List<ImageInfo> imgs) {
        this.imgs = imgs;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
