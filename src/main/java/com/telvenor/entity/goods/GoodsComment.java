/*
 * Represents one ordered goods item that can be reviewed: goods and order identifiers, the comment
 * options with their selectable tags, the typed content, and the images. getTagIds and
 * getTagString both walk every option's tags and collect the checked ones, one as a comma-joined
 * id string and the other as a list of titles. isFillOption reports whether each option has at
 * least one checked tag. Image URLs come either from setImages or, lazily, from the imgs ImageInfo
 * list.
 */
package com.telvenor.entity.goods;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsComment implements Serializable {
    private static final long serialVersionUID = -8530114838923192279L;


    @SerializedName("goods_img")
    private String goodsImg;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("is_comment")
    private int isComment;
    /**
     * 评论选项
     */
    @SerializedName("comment_option")
    private List<CommentOptionBean> commentOptionBeen;

    private String content;

    /**
     * 评论的图片
     */
    private ArrayList<String> images;


    /**
     * Has no accessor of its own and is read only by getImages.
     */
    private ArrayList<ImageInfo> imgs;

    public List<CommentOptionBean> getCommentOptionBeen() {
        return commentOptionBeen;
    }

    public String getContent() {
        return content;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Builds the list from imgs on the first call and caches it in images, so later changes to
     * imgs are not reflected. A list passed to setImages is returned unchanged. The result is
     * never null.
     */
    public ArrayList<String> getImages() {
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

    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取选中标签的id，以逗号分隔
     */
    public String getTagIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (commentOptionBeen != null && commentOptionBeen.size() > 0) {
            Iterator<CommentOptionBean> iterator = commentOptionBeen.iterator();
            while (iterator.hasNext()) {
                List<CommentTagBean> commentTagBeanList = iterator.next().getCommentTag();
                // A null tag list in any option throws NullPointerException here, and the same
                // holds in getTagString.
                for (CommentTagBean tagBean : commentTagBeanList) {
                    if (tagBean.isChecked()) {
                        // Every checked id is followed by a comma, so ids 3 and 7 build "3,7,".
                        // The trailing comma is cut below to give "3,7".
                        stringBuilder.append(tagBean.getTagId());
                        stringBuilder.append(",");
                    }
                }
            }
            // Trims only when something was appended. With no checked tags the method falls
            // through to the empty string.
            if (!TextUtils.isEmpty(stringBuilder)) {
                return stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        }
        return "";
    }

    /**
     * Walks the options in order and their tags in order, so titles appear as they are listed. The
     * result is empty, not null, when there are no options.
     */
    public ArrayList<String> getTagString() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        if (commentOptionBeen == null || commentOptionBeen.size() <= 0) {
            return stringArrayList;
        }
        Iterator<CommentOptionBean> iterator = commentOptionBeen.iterator();
        while (iterator.hasNext()) {
            List<CommentTagBean> commentTagBeanList = iterator.next().getCommentTag();
            for (CommentTagBean tagBean : commentTagBeanList) {
                if (tagBean.isChecked()) {
                    stringArrayList.add(tagBean.getTagTitle());
                }
            }
        }
        return stringArrayList;
    }

    /**
     * True when is_comment is 0; 1 or any other non-zero value reads as false.
     */
    public boolean isComment() {
        return isComment == 0;
    }

    /**
     * With no options the form counts as complete. Otherwise every option needs a checked tag, and
     * the first option without one returns false.
     */
    public boolean isFillOption() {
        if (commentOptionBeen == null || commentOptionBeen.size() <= 0) {
            return true;
        }
        for (CommentOptionBean bean : commentOptionBeen) {
            if (!bean.haveChecked()) {
                return false;
            }
        }
        return true;
    }

    public void setCommentOptionBeen(List<CommentOptionBean> commentOptionBeen) {
        this.commentOptionBeen = commentOptionBeen;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
