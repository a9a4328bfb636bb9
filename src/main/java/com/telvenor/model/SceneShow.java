/*
 * Data for showing one scene: its id, title, article, images, description and share text, plus one
 * SceneItemList per block shown on it.
 */
package com.telvenor.model;

import java.io.Serializable;

/**
 * 场景展示
 *
 */
public class SceneShow implements Serializable {

    private static final long serialVersionUID = 1766244216320510218L;
    public String sceneId;

    public String sceneTitle;
    public String sceneArticle; // 场景文章
    public String sceneImageUrl; // 场景背景
    public String sceneTitleImageUrl; // 场景标题背景
    public String sceneDesc; // 场景描述
    public String sceneShareContent;
    public SceneItemList[] lists; // 场景对应的数据


}
