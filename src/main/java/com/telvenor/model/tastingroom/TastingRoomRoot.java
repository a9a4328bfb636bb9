/*
 * Carries the tasting room payload, a features list and a recommendation list, on top of BaseRoot.
 * It also collects the distinct tags of all recommendations.
 */
package com.telvenor.model.tastingroom;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.util.ArrayList;

public class TastingRoomRoot extends BaseRoot {
    private static final long serialVersionUID = 4573800914947442946L;

    //<editor-fold desc="字段名">
    //字段名，对应数据
    @JsonProperty("features")
    public ArrayList<FoodFeatures> featuresList;// 特征
    @JsonProperty("recommend")
    public ArrayList<RecommendFood> recommendList;//推荐的美食
    //</editor-fold>


    /**
     * 获取所有推荐项的标签，去重
     */
    public ArrayList<String> getTags() {
        // Returns an empty list, never null, when there are no recommendations.
        ArrayList<String> tags = new ArrayList<String>();
        if (recommendList != null && recommendList.size() > 0) {
            for (int position = 0; position < recommendList.size(); position++) {
                String tag = recommendList.get(position).tag;
                if (!TextUtils.isEmpty(tag)) {
                    // Splits on commas without trimming and keeps first-seen order. Tags "a,b" and
                    // "b,c" give [a, b, c], while " b" counts as a different tag from "b".
                    String[] tagList = tag.split(",");
                    for (int index = 0; index < tagList.length; index++) {
                        if (!tags.contains(tagList[index])) {
                            tags.add(tagList[index]);
                        }
                    }
                }
            }
        }
        return tags;
    }

}
