/*
 * ORMLite row for a saved delivery address in the USERADDRESS table. Each column name is held in a
 * public constant that the field annotations reuse, so queries can name the same columns.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "USERADDRESS")
public class UserAddress implements Serializable {
    private static final long serialVersionUID = -5656014044137809490L;

    /**
     * Local primary key that the database assigns on insert; addressId is a separate column and
     * not a key.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = ADDRESSID)
    public String addressId;



    /**
     * Stored as text, and a row inserted without this value gets 0 from the column default.
     */
    @DatabaseField(columnName = HASLOCALCHANGE,defaultValue = "0")
    public String haslocalchange;
    @DatabaseField(columnName = UID)
    public String uid;
    @DatabaseField(columnName = ADDTIME)
    public String add_time;
    @DatabaseField(columnName = NAME)
    public String name;
    @DatabaseField(columnName = PHONENUMBER)
    public String phoneNumber;
    @DatabaseField(columnName = PROVINCE)
    public String province;
    @DatabaseField(columnName = CITY)
    public String city;
    @DatabaseField(columnName = COUNTY)
    public String county;
    @DatabaseField(columnName = ADDRESSDETAIL)
    public String addressDetail;
    @DatabaseField(columnName = DEFAULTORDER)
    public String defaultOrder;
    @DatabaseField(columnName = TYPE)
    public String type;

    /**
     * The constants must match the annotations: ADDTIME is addtime, the column behind add_time,
     * and ID names the generated id column.
     */
    public final static String HASLOCALCHANGE="haslocalchange";
    public final static String ID="id";
    public final static String PHONENUMBER="phoneNumber";
    public final static String UID="uid";
    public final static String ADDTIME="addtime";
    public final static String PROVINCE="province";
    public final static String CITY="city";
    public final static String NAME="name";
    public final static String COUNTY="county";
    public final static String DEFAULTORDER="defaultOrder";
    public final static String ADDRESSDETAIL="addressDetail";
    public final static String ADDRESSID="addressId";

    public final static String TYPE="type";


}
