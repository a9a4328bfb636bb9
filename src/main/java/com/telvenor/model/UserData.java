/*
 * Groups one user's data into a single object: the User_User record and arrays of User_Tizhi,
 * User_Relation, UserSimpleTizhi and UserTizhiManually entries, each null until assigned.
 */
package com.telvenor.model;

import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.model.user.UserTizhiManually;

import java.io.Serializable;

public class UserData implements Serializable {
    private static final long serialVersionUID = -1972243343624669573L;
    public User_User user;
    public User_Tizhi[] tizhi;// 历史体质
    public User_Relation[] relation;
    public UserSimpleTizhi[] simpleTizhis;// 简单体质
    public UserTizhiManually[] manuallyTizhis;//手动选择的体质

}
