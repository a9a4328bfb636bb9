/*
 * Persists User rows and their family relations through one shared ORMLite DAO, and edits the
 * comma-separated uid lists of selected users held in the application settings. Relations are
 * linked by the parent_id column: save writes a user's relation list recursively,
 * getUserWithRelations rebuilds one level of it, and getRootUser finds the row with level 0 and
 * parent_id 0. Database errors are logged and swallowed, so failures show up as null, empty
 * strings or no effect.
 */
package com.telvenor.dao;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class UserDao {
    private static final String TAG = LogUtil.tagOf(UserDao.class);
    
    private TelvenorApplication application;
    /**
     * Stays null if getDao throws in the constructor; the error is only logged.
     */
    private Dao<User, Integer> dao;
    
    private static UserDao instance;
    
    public UserDao(){
        application = TelvenorApplication.getInstance();
        try {
            dao = application.getDatabaseHelper().getDao(User.class);
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }
    
    public static synchronized UserDao getInstance(){
        if(instance == null)
        {
            instance = new UserDao();
        }
        return instance;
    }
    
    /**
     * The user is written first and its relations afterwards, each through its own recursive call.
     * An exception on the parent skips all of its relations, while an exception on one relation is
     * caught inside that call and its siblings are still saved.
     */
    public void save(User user){
        if(user != null){
            try {
                dao.createOrUpdate(user);
                if (user.getRelation() != null && user.getRelation().size() > 0) {
                    for (User u : user.getRelation()) {
                        save(u);
                    }
                }
            } catch (SQLException e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }
    }
    
    /**
     * Removes the user's uid from both selection lists in settings. The contains test is a
     * substring match, so it only decides whether to rebuild the list; the exact token comparison
     * keeps an id like 12 when removing 1.
     */
    public void removeUserFromSelections(User user){
        String uid = user.getUid()+"";
        //饮食列表
        String eatselectids = application.getSettings().getEatSelectUsers();
        if (eatselectids.contains(uid)) {
            String[] eatUids = eatselectids.split(",");
            StringBuilder sb =new StringBuilder();
            for(String id : eatUids){
                // Empty tokens from doubled or trailing commas are dropped as well. For example,
                // removing 7 from "3,7,9" builds "3,9,", and the trailing comma is cut below.
                if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, uid)) {
                    sb.append(id);
                    sb.append(",");
                }
            }
            String selects = "";
            if(TextUtils.isEmpty(sb.toString())){
                selects= sb.toString();
            }else{
                selects= sb.toString().substring(0, sb.toString().length()-1);
            }
            if(TextUtils.isEmpty(selects)){
                // A list emptied by the removal falls back to the current user's uid rather than
                // being stored empty.
                application.getSettings().setEatSelectUsers(application.getCurrentUser().getUid()+"");
            }else{
                application.getSettings().setEatSelectUsers(selects);
            }
        }
        
        //用品列表
        String goodselectids = application.getSettings().getGoodsSelectUsers();
        if(goodselectids.contains(uid)){
            String[] goodsUids = goodselectids.split(",");
            StringBuilder sbGoods =new StringBuilder();
            for(String id : goodsUids){
                if(!TextUtils.isEmpty(id) && !TextUtils.equals(id, uid)){
                    sbGoods.append(id);
                    sbGoods.append(",");
                }
            }
            String selects = "";
            if(TextUtils.isEmpty(sbGoods.toString())){
                selects= sbGoods.toString();
            }else{
                selects= sbGoods.toString().substring(0, sbGoods.toString().length()-1);
            }
            if(TextUtils.isEmpty(selects)){
                application.getSettings().setGoodsSelectUsers(application.getCurrentUser().getUid()+"");
            }else{
                application.getSettings().setGoodsSelectUsers(selects);
            }
        }
    }
    
    public void deleteByUid(int uid) {
        try {
            DeleteBuilder<User, Integer> builder = dao.deleteBuilder();
            builder.where().eq("uid", uid);
            builder.delete();
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }
    
    public User getRootUser(){
        try {
            User user = dao.queryBuilder().where().eq("level",0).and().eq("parent_id",0).queryForFirst();
            return user;
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
        return null;
    }
    
    /**
     * A single id of "0" or "-1" maps to a fixed label. Any other single id, or each id in a list,
     * is turned into a name by getUserName and formatted into the same template. Non-numeric ids
     * make Integer.valueOf throw an uncaught NumberFormatException. Null or empty input returns an
     * empty string.
     */
    public String describeSelectedUsers(String uids){
        if(!TextUtils.isEmpty(uids)){
            String[] ids = uids.split(",");
            if(ids.length == 1){
                if(TextUtils.equals(ids[0], "0")){
                    return "所有产品";
                }else if(TextUtils.equals(ids[0], "-1")){
                    return "为所有家人甄选";
                }else{
                    return String.format("为%s甄选", getUserName(Integer.valueOf(ids[0])));
                }
            }else{
                StringBuilder sb = new StringBuilder();
                for(String id : ids){
                    int i = Integer.valueOf(id);
                    String name = getUserName(i);
                    sb.append(name);
                    sb.append(",");
                }
                // Each name was followed by a comma, so the last character is cut; for ids "4,9"
                // the result is the two names joined by one comma. An id of 0 or -1 inside a list
                // adds an empty name between commas.
                String desc = sb.toString().substring(0, sb.toString().length()-1);
                return String.format("为%s甄选", desc);
            }
        }
        return "";
        
    }
    
    public String getUserName(int uid){
        // 0 and -1 are the selection markers used above, not stored users, so they get an empty
        // name without a query. Unknown uids and query errors also give an empty string.
        if(uid == 0 || uid == -1)return "";
        try {
            User user = dao.queryBuilder().where().eq("uid", uid).queryForFirst();
            if(user != null){
                return user.getName();
            }
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
        return "";
    }
    
    public User getUserWithRelations(int uid){
        // Loads only one level: the matching user plus the rows whose parent_id equals its uid,
        // attached as its relation list. A uid of 0 returns null without a query.
        if(uid == 0)return null;
        try {
            User user = dao.queryBuilder().where().eq("uid", uid).queryForFirst();
            if(user != null){
                List<User> relations = dao.queryBuilder().where().eq("parent_id",user.getUid()).query();
                user.setRelation(relations);
            }
            return user;
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
        return null;
    }
    
    public void updateInterest(int uid, String newInterest) {
    	try {
    		UpdateBuilder<User, Integer> builder = dao.updateBuilder();
    		builder.where().eq("uid", uid);
    		builder.updateColumnValue("interest", newInterest);
    		builder.update();
    	}catch (SQLException e) {
    		LogUtil.debug(TAG, e.getLocalizedMessage());
    	}
    }
    
    /**
     * The uid arrives as a string and is compared to the uid column as given; examresult is
     * overwritten on every matching row.
     */
    public void updateExamResult(String uid, String examResult) {
    	try {
    		UpdateBuilder<User, Integer> builder = dao.updateBuilder();
    		builder.where().eq("uid", uid);
    		builder.updateColumnValue("examresult", examResult);
    		builder.update();
    	}catch (SQLException e) {
    		LogUtil.debug(TAG, e.getLocalizedMessage());
    	}
    }
}
