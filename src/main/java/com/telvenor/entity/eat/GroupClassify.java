/*
 * Holds one category with its id, its name and a flat list of ClassifyBean entries. intList
 * regroups that flat list into rows of up to four, which are stored in lists. intList should run
 * once, after classifyBeen is filled.
 */
package com.telvenor.entity.eat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupClassify  implements Serializable {
    private static final long serialVersionUID = -7340116330036743558L;

    private int cateId;
    private String cateName;
    private List<ClassifyBean> classifyBeen = new ArrayList<>();

    /**
     * Rows built by intList; empty until it runs, unless setLists supplies rows.
     */
    private List<List<ClassifyBean>>  lists = new ArrayList<>();

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public List<ClassifyBean> getClassifyBeen() {
        return classifyBeen;
    }

    public List<List<ClassifyBean>> getLists() {
        return lists;
    }

    /**
     * Ten entries give rows of 4, 4 and 2. Rows are appended, not replaced, so a second call
     * duplicates every row. The cl null check only matters before the first row, and index 0
     * always creates that row.
     */
    public void intList(){

        List<ClassifyBean> cl = null;
        for(int i=0;i<classifyBeen.size();i++){

            if(i%4==0){
                cl = new ArrayList<>();
                cl.add(classifyBeen.get(i));
                lists.add(cl);
            }else {
                if(cl!=null){
                    cl.add(classifyBeen.get(i));
                }
            }
        }
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setClassifyBeen(List<ClassifyBean> classifyBeen) {
        this.classifyBeen = classifyBeen;
    }

    public void setLists(List<List<ClassifyBean>> lists) {
        this.lists = lists;
    }
}
