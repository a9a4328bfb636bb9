package com.telvenor.model.user;

import android.content.Context;

import com.telvenor.TelvenorApplication;
import com.telvenor.model.User_Relation;

/**
 * What an upload of a local picture as head image needs: the picture, and the relation it is for
 * (null for the user) with the flags saying whether that relation is being added or updated.
 */
public class UploadLocalHeadImageParams {
    public Context context;
    public String picPath;
    public User_Relation relation;
    public TelvenorApplication application;
    public boolean isAddRelationInfo;
    public boolean isUpdateRelationInfo;
}
