/*
 * Top-level response for goods classification: a list of GoodsBanner entries under banner and a
 * list of ClassifyBean entries under classify. Either stays null when its key is absent.
 */
package com.telvenor.entity.goods;

import com.telvenor.entity.eat.ClassifyBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyRoot implements Serializable {
    private static final long serialVersionUID = -7073668849075945598L;


    private ArrayList<GoodsBanner> banner;

    private List<ClassifyBean> classify;


    public ArrayList<GoodsBanner> getBanner() {
        return banner;
    }

    public List<ClassifyBean> getClassify() {
        return classify;
    }

    public void setBanner(ArrayList<GoodsBanner> banner) {
        this.banner = banner;
    }

    public void setClassify(List<ClassifyBean> classify) {
        this.classify = classify;
    }
}
