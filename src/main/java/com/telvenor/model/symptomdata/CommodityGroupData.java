package com.telvenor.model.symptomdata;

import com.telvenor.model.commodity.CommodityModel;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of a small-trouble result: the group's title, the words of its "more" row and the
 * goods.
 */
public class CommodityGroupData implements Serializable {
    private static final long serialVersionUID = -1390472066421947329L;
    public String groupText;
    public String moreText;
    public List<CommodityModel> commodityList;
}
