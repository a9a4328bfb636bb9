/*
 * Groups the selectable tags of one comment option under a comment_type string. haveChecked tells
 * whether the user has picked at least one tag in this option.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentOptionBean implements Serializable {
    private static final long serialVersionUID = -8943775423829794777L;

    @SerializedName("comment_tag")
    private List<CommentTagBean> commentTag;

    @SerializedName("comment_type")
    private String commentType;

    public List<CommentTagBean> getCommentTag() {
        return commentTag;
    }

    public String getCommentType() {
        return commentType;
    }

    /**
     * Returns true at the first checked tag. An empty tag list gives false, and a null list throws
     * NullPointerException.
     */
    public boolean haveChecked() {
        for (CommentTagBean bean : commentTag) {
            if (bean.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public void setCommentTag(List<CommentTagBean> commentTag) {
        this.commentTag = commentTag;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }
}
