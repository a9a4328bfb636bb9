/*
 * Maps one push registration both to a local ORMLite table and to Gson JSON. The same string
 * constants serve as column names and, for most fields, as JSON keys. uid is the table's id
 * column, so it must be unique per row and is the value lookups by id use. The fields are public
 * and unchecked, and ORMLite builds rows through the implicit no-argument constructor.
 */
package com.telvenor.entity.push;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "PUSHTOKEN")
public class PushToken implements Serializable {
    public static final String APP_VERSION = "app_version";
    public static final String DEVICE = "device";
    public static final String UID = "uid";
    public static final String OS_TYPE = "os_type";
    public static final String OS_INFO = "os_info";
    public static final String PUSH_TOKEN = "push_token";
    public static final String PUSH_TYPE = "push_type";
    public static final String SERVER_ID = "server_id";
    private static final long serialVersionUID = 2146351960052937084L;
    @DatabaseField(columnName = UID, id = true)
    public String uid;
    @DatabaseField(columnName = APP_VERSION)
    @SerializedName(APP_VERSION)
    public String appVersion;
    @DatabaseField(columnName = DEVICE)
    public String device;
    @DatabaseField(columnName = OS_INFO)
    @SerializedName(OS_INFO)
    public String osInfo;
    @DatabaseField(columnName = OS_TYPE)
    @SerializedName(OS_TYPE)
    public String osType;
    @DatabaseField(columnName = PUSH_TOKEN)
    @SerializedName(PUSH_TOKEN)
    public String pushToken;
    @DatabaseField(columnName = PUSH_TYPE)
    @SerializedName(PUSH_TYPE)
    public String pushType;
    @DatabaseField(columnName = SERVER_ID)
    @SerializedName(SERVER_ID)
    public String serverId;
}
