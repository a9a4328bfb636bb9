/*
 * JSON root whose only key, sceneList, carries the whole scene list.
 */
package com.telvenor.model;

import java.io.Serializable;

/**
 * 接口根Json实体 -场景列表
 *
 */
public class SceneListRoot implements Serializable {

    private static final long serialVersionUID = -2535483467285409755L;
    public SceneList sceneList; // 场景列表
}
