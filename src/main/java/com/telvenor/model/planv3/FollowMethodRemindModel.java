/*
 * Maps each method id to whether its reminder is on. get returns null for an id that is not in the
 * map.
 */
package com.telvenor.model.planv3;

import java.io.Serializable;
import java.util.Map;

public class FollowMethodRemindModel implements Serializable {

    private static final long serialVersionUID = -9115126894030142025L;

    //key是方法id,value是是否提醒
    public Map<String, Boolean> methodRemind;

}
