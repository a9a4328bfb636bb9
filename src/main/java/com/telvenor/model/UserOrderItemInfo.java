/*
 * ORMLite and Jackson model of one line item in the ZUSEORDERITEMINFO table, keyed by itemId, with
 * quantity and price kept as text.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUSEORDERITEMINFO")
public class UserOrderItemInfo implements Serializable {


    private static final long serialVersionUID = 8711727716513147179L;
    /**
     * Foreign key to the owning order; foreignAutoRefresh loads the full UserOrder row whenever
     * this item is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public UserOrder userOrder;


    @DatabaseField(columnName = "itemId", id = true)
    public String itemId;


    @DatabaseField(columnName = "provider")
    public String provider;

    @DatabaseField(columnName = "providerLogo")
    public String providerLogo;

    @DatabaseField(columnName = "quantity")
    public String quantity;

    @DatabaseField(columnName = "title")
    public String title;

    @DatabaseField(columnName = "pic")
    public String pic;

    @DatabaseField(columnName = "price")
    public String price;


}
