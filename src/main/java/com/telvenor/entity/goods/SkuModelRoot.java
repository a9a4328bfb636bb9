/*
 * Holds the SKU data of a goods item: sku_list as rows of SkuBean and sku_map as a flat list.
 * initSkuMap indexes the flat list into skuMap. The sku_map key feeds skuOriginMap, so skuMap
 * stays null until initSkuMap runs.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuModelRoot implements Serializable {
    private static final long serialVersionUID = -3211431070054481555L;

    public static final String SKU_MAP = "sku_map" ;
    public static final String SKU_LIST = "sku_list" ;

    @SerializedName("sku_list")
    public List<List<SkuBean>> skuList ;

    @SerializedName("sku_map")
    public List<SkuBean> skuOriginMap ;

    public Map<String , SkuBean> skuMap ;

    /**
     * Each entry is keyed by getPropertiesName().toString(), and a duplicate key keeps the last
     * entry. A null skuOriginMap leaves skuMap untouched, possibly null. Each call builds a fresh
     * map.
     */
    public void initSkuMap(){
        if(skuOriginMap!=null){
            skuMap = new HashMap<>() ;
            for(SkuBean skuBean : skuOriginMap){
                skuMap.put(skuBean.getPropertiesName().toString() , skuBean) ;
            }
        }
    }
}
