/*
 * Top-level response for a page of goods comments. all_count and has_img_count carry the counts
 * sent with the data, and comment_list holds the GoodsCommentBean entries. The counts are stored
 * as sent, not derived from the list, so they can differ from its size.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsCommentRoot implements Serializable {
    private static final long serialVersionUID = 7895789241003594432L;

    @SerializedName("all_count")
    private int allCount;
    @SerializedName("has_img_count")
    private int hasImgCount;
    /**
     * Stays null when comment_list is absent from the data.
     */
    @SerializedName("comment_list")
    private ArrayList<GoodsCommentBean> goodsCommentBeen;

    public int getAllCount() {
        return allCount;
    }

    public ArrayList<GoodsCommentBean> getGoodsCommentBeen() {
        return goodsCommentBeen;
    }

    public int getHasImgCount() {
        return hasImgCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setGoodsCommentBeen(ArrayList<GoodsCommentBean> goodsCommentBeen) {
        this.goodsCommentBeen = goodsCommentBeen;
    }

    public void setHasImgCount(int hasImgCount) {
        this.hasImgCount = hasImgCount;
    }
}
