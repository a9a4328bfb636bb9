/*
 * Holds a parsed symptom detail: base info, summaries, share info, media, a quotes list of
 * unspecified element type, and grouped feeds. getPositionArray() flattens the feed groups into
 * list positions. Each group gets one header position followed by one position per feed item, and
 * every position maps to its group index, so a flat list can find which group a row belongs to.
 */
package com.telvenor.entity.symptom;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.method.MediaBean;

import java.io.Serializable;
import java.util.List;

/**
 * 症状详情
 */
public class SymptomDetail implements Serializable {
    private static final long serialVersionUID = -8364313116140674818L;
    @SerializedName("baseinfo")
    private SymptomInfo symptomInfo;
    private List<Summary> summary;
    @SerializedName("share_info")
    private ShareInfo shareInfo;
    private List<SymptomDetailGroup> feeds;
    private List<?> quotes;

    public List<SymptomDetailGroup> getFeeds() {
        return feeds;
    }

    /**
     * 获得列表位置对应的分组索引
     */
    public SparseArray<Integer> getPositionArray() {
        // Position 0 sits before every group and maps to group 0. Example: groups of 2 and 1 items
        // give 0->0, 1->0 (header), 2->0, 3->0, 4->1 (header), 5->1.
        SparseArray<Integer> sparseArray = new SparseArray<>();
        sparseArray.put(0, 0);
        int featurePosition = 0;
        int featureIndex = 0;
        // With feeds null the result holds only the 0->0 entry. A new array is built on every
        // call, so later changes to feeds show up on the next call.
        if (feeds != null) {
            for (int i = 0; i < feeds.size(); i++) {
                SymptomDetailGroup symptomFeatureGroup = feeds.get(i);
                featurePosition++;
                // Only the first group lands on position 1, so it keeps index 0, and each later
                // group raises the index by one.
                if (featurePosition != 1) {
                    featureIndex++;
                }
                sparseArray.put(featurePosition, featureIndex);
                // A group whose feed list is null still gets its header position but no item
                // positions.
                if (symptomFeatureGroup.getDataFeeds() != null) {
                    for (int j = 0; j < symptomFeatureGroup.getDataFeeds().size(); j++) {
                        featurePosition++;
                        sparseArray.put(featurePosition, featureIndex);
                    }
                }
            }
        }
        return sparseArray;
    }

    public List<?> getQuotes() {
        return quotes;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<Summary> getSummary() {
        return summary;
    }

    public SymptomInfo getSymptomInfo() {
        return symptomInfo;
    }

    public List<MediaBean> media;
}
