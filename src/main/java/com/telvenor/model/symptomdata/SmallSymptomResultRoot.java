/*
 * Response body for a symptom result page, extending BaseRoot, that Jackson fills from JSON:
 * summary sections, methods, commodities with their labels, like data and quotes. It is not an
 * ORMLite table.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.model.planv3.MethodModelV3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmallSymptomResultRoot extends BaseRoot implements Serializable {
    @JsonProperty("title")
    public String title;

    @JsonProperty("summary")
    public ArrayList<SmallSymptomIntroduceModel> summaryList;

    @JsonProperty("methods")
    public ArrayList<MethodModelV3> methodsList;

    @JsonProperty("shangpins")
    public ArrayList<CommodityModel> commodityList;

    @JsonProperty("buy_word")
    public String commodityGroupText;

    @JsonProperty("info")
    public String info;

    @JsonProperty("buy_more_word")
    public String commodityMoreText;

    /**
     * The like count and the user's like flag arrive as strings, not as a number and a boolean.
     */
    @JsonProperty("zan")
    public String zanCount;

    @JsonProperty("user_has_zan")
    public String userHasZan;

    /**
     * No JsonProperty, so Jackson binds it by the field name quotes.
     */
    public List<Quote> quotes;

}
