/*
 * Exercises the storage layer without any screen: UserDao saves a user with family members, reads
 * them back and describes a selection of them; ConfigStore settings are read back through a second
 * store and it counts coupon checks per uid; the database helper's User_User table is written and
 * read. The instances come from the app's singletons, and the settings test compares getInstance
 * against a new ConfigStore over the same context.
 */
package com.telvenor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import com.telvenor.AppTestBase;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;
import com.telvenor.model.User_User;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's database (ORMLite over daily_life.db) and its settings store. */
public class DataLayerTest extends AppTestBase {

    /**
     * parentId links a family member to its owner by uid as a string; the owner itself gets "0".
     */
    private static User member(int uid, String name, String parentId) {
        User user = new User(uid, name);
        user.setParentId(parentId);
        return user;
    }

    @Test
    public void userDaoStoresAUserWithItsFamilyAndReadsThemBack() {
        User owner = member(101, "王芳", "0");
        List<User> family = new ArrayList<>();
        family.add(member(102, "王小明", "101"));
        family.add(member(103, "李娟", "101"));
        owner.setRelation(family);

        UserDao dao = UserDao.getInstance();
        dao.save(owner);

        User read = dao.getUserWithRelations(101);
        assertEquals("王芳", read.getName());
        assertEquals(2, read.getRelation().size());
        // describeSelectedUsers takes comma-separated uids: "102,103" names both relations in that
        // order, while "-1" gives the wording for all family members.
        assertEquals("为王小明,李娟甄选", dao.describeSelectedUsers("102,103"));
        assertEquals("为所有家人甄选", dao.describeSelectedUsers("-1"));

        // After 102 is removed, only 103 is left in the owner's relations, and uid 0 gives null.
        dao.deleteByUid(102);
        assertEquals(1, dao.getUserWithRelations(101).getRelation().size());
        assertNull("uid 0 is no user", dao.getUserWithRelations(0));
    }

    @Test
    public void aSettingWrittenThroughConfigStoreIsReadAfterARestartOfTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore store = ConfigStore.getInstance();
        store.setUid(7);
        store.setRegular("trade/paid/(\\d+)");
        store.setEatSelectUsers("7,8");

        // A new ConfigStore over the same context reads what the singleton wrote, so the values
        // are persisted rather than held in the object.
        ConfigStore restarted = new ConfigStore(context);
        assertEquals(7, restarted.getUid());
        assertEquals("trade/paid/(\\d+)", restarted.getRegular());
        assertEquals("7,8", restarted.getEatSelectUsers());
    }

    @Test
    public void aCouponPopsUpOnTheThirdCheckAfterLoginAndNeverAgain() {
        ConfigStore store = ConfigStore.getInstance();
        // A uid with no setCouponShow gets false; after setCouponShow("9", 0), the calls give
        // false, false, true and then false again.
        assertFalse("an unknown user has no coupon pending", store.incrementCouponCount("9"));
        store.setCouponShow("9", 0);
        assertFalse(store.incrementCouponCount("9"));
        assertFalse(store.incrementCouponCount("9"));
        assertTrue(store.incrementCouponCount("9"));
        assertFalse(store.incrementCouponCount("9"));
    }

    @Test
    public void theOldStacksTablesLiveInTheSameDatabase() throws Exception {
        TelvenorApplication app = TelvenorApplication.getInstance();
        Dao<User_User, String> users = app.getDatabaseHelper().getUserDao();
        // User_User has public string fields and a String id, the uid; createOrUpdate inserts it,
        // and queryForId reads it back by "55".
        User_User old = new User_User();
        old.uid = "55";
        old.name = "张伟";
        old.gender = "1";
        users.createOrUpdate(old);

        User_User read = users.queryForId("55");
        assertNotNull(read);
        assertEquals("张伟", read.name);
        // getUserCall is checked on the row read back, which has gender "1".
        assertEquals("主子", read.getUserCall());
    }
}
