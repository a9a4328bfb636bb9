/*
 * Wraps a cook list response and regroups Cook entries into CookroomItem groups by category.
 * getCookroomItemList puts each cook, by cateType, into a hot or a general map keyed by cateId. It
 * then sorts each set of groups with SortUtil.ItemComparator and returns the hot groups followed
 * by the general ones. It reads only its argument, not the cookList field, and keeps no state
 * between calls.
 */
package com.telvenor.model.cookroom;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.util.SortUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookroomRoot implements Serializable
{
    private static final long serialVersionUID = 3343490127302367880L;
    public boolean success;
    @JsonProperty("lists")
    public List<Cook> cookList;

    /**
     * Example: cooks A (hot, cate 3), B (general, cate 5), C (hot, cate 3) and D (cateType 0) give
     * hot group 3 holding [A, C] and general group 5 holding [B]. D matches neither type and is
     * dropped, so the result is [hot 3, general 5].
     */
    public List<CookroomItem> getCookroomItemList(List<Cook> data)
    {
        List<CookroomItem> itemList = new ArrayList<>();
        List<CookroomItem> cookDayList = new ArrayList<>();
        List<CookroomItem> cookHotList = new ArrayList<>();
        // Keyed by cateId; the same cateId may appear in both maps because each type is grouped
        // apart.
        Map<Integer, CookroomItem> cookDayMap = new HashMap<>();
        Map<Integer, CookroomItem> cookHotMap = new HashMap<>();

        // Null or empty input skips all grouping and returns the empty list, never null.
        if(data!=null&&data.size()>0){
            for(Cook cook:data)
            {
                if(cook.cateType==Cook.COOK_TYPE_HOT){
                    CookroomItem item;
                    // The first cook seen for a cateId sets the group's icon and name. Later cooks
                    // in that category only join its list, in input order.
                    if(!cookHotMap.containsKey(cook.cateId)){
                        item=new CookroomItem();
                        item.icon=cook.icon;
                        item.cookroomItemName=cook.cateName;
                        // The group's sort value is its cateId, not any cook's sort field.
                        item.sort=cook.cateId;
                        item.groupType = Cook.COOK_TYPE_HOT;
                        item.cookroomList=new ArrayList<>();
                    }else{
                        item=cookHotMap.get(cook.cateId);
                    }
                    item.cookroomList.add(cook);
                    // For an existing group this stores the same object again; only new groups
                    // change the map.
                    cookHotMap.put(cook.cateId,item);
                }else if(cook.cateType==Cook.COOK_TYPE_GENERAL){
                    CookroomItem item;
                    if(!cookDayMap.containsKey(cook.cateId)){
                        item=new CookroomItem();
                        item.icon=cook.icon;
                        item.cookroomItemName=cook.cateName;
                        item.sort=cook.cateId;
                        item.groupType = Cook.COOK_TYPE_GENERAL;
                        item.cookroomList=new ArrayList<>();
                    }else{
                        item=cookDayMap.get(cook.cateId);
                    }
                    item.cookroomList.add(cook);
                    cookDayMap.put(cook.cateId,item);
                }
            }

            if(cookHotMap!=null&&cookHotMap.size()>0)
            {
                for(CookroomItem item:cookHotMap.values())
                {
                    cookHotList.add(item);
                }
                if(cookHotList!=null&&cookHotList.size()>0)
                {
                    // HashMap.values() has no defined order, so the group order here comes only
                    // from this comparator.
                    Collections.sort(cookHotList, new SortUtil.ItemComparator());
                    itemList.addAll(cookHotList);
                }
            }

            // General groups are appended after every hot group, whatever their sort values.
            if(cookDayMap!=null&&cookDayMap.size()>0)
            {
                for(CookroomItem item:cookDayMap.values())
                {
                    cookDayList.add(item);
                }
                if(cookDayList!=null&&cookDayList.size()>0)
                {
                    Collections.sort(cookDayList, new SortUtil.ItemComparator());
                    itemList.addAll(cookDayList);
                }
            }
        }
        return itemList;
    }

}
