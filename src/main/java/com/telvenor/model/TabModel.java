/*
 * Describes one page tab: an icon drawable, a label, its position, a red-dot flag and an item key.
 * Each static factory builds a fixed tab with its own selector icon, label and key, and takes the
 * position from the caller; only tabModelGoods also takes the red-dot flag.
 */
package com.telvenor.model;

import com.telvenor.R;

import java.io.Serializable;

/**
 * 页卡 实体
 */
public class TabModel implements Serializable {

    private static final long serialVersionUID = -4710869359615617006L;
    public int tabIcon;
    public String name;
    public int position;
    public boolean isRedPoint = false;
    public String item;
    /**
     * No constructor here sets this field, so it stays 0 until assigned.
     */
    public int positionY;

    public TabModel() {
        super();
    }

    public TabModel(int tabIcon, String name, int position, boolean isRedPoint, String item) {
        super();
        this.tabIcon = tabIcon;
        this.name = name;
        this.position = position;
        this.isRedPoint = isRedPoint;
        this.item = item;
    }

    /**
     * This tab and tabModelTastingRoomRecomment share the icon and the item key eat, so item alone
     * does not tell them apart.
     */
    public static TabModel tabModelTastingRoom(int position) {
        return new TabModel(R.drawable.icon_ysf_selector, "御膳房", position, false, "eat");
    }

    public static TabModel tabModelPlan(int position) {
        return new TabModel(R.drawable.icon_jihua_selector, "改善计划", position, false, "plan");
    }

    public static TabModel tabModelGoods(int position, boolean isRedPoint) {
        return new TabModel(R.drawable.icon_dbg_selector, "多宝阁", position, isRedPoint, "buy");
    }

    public static TabModel tabModelGoodHabit(int position) {
        return new TabModel(R.drawable.icon_jkxg_selector, "健康习惯", position, false, "task");
    }

    public static TabModel tabModelOperation(int position) {
        return new TabModel(R.drawable.icon_hxyx_selector, "节气养生", position, false, "news");
    }

    public static TabModel tabModelTastingRoomRecomment(int position) {
        return new TabModel(R.drawable.icon_ysf_selector, "节气推荐", position, false, "eat");
    }

    /**
     * 福袋，红包集合库。
     *
     * @param position
     * @return
     */
    public static TabModel tabModelLuckyBag(int position) {
        return new TabModel(R.drawable.icon_fudai_selector, "我的福袋", position, false, "fudai");
    }
}
