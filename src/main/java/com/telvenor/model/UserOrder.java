/*
 * ORMLite and Jackson model of one order in the ZUSERORDER table, keyed by orderId. Jackson fills
 * the itemInfo and orderLog arrays from JSON, but those arrays are not columns. Stored item rows
 * are reached through the lazy userOrderItemInfos collection instead, whose UserOrderItemInfo rows
 * point back at this order. Amounts and times are kept as text, while the payment, shipment,
 * closed, success and finished states are int columns.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUSERORDER")
public class UserOrder implements Serializable {

    private static final long serialVersionUID = -7774375363835758490L;

    @DatabaseField(columnName = UID)
    public String uid;

    /**
     * Primary key supplied by the caller, not generated, so two orders with the same orderId are
     * one row.
     */
    @DatabaseField(columnName = "orderId", id = true)
    public String orderId;

    @DatabaseField(columnName = "orderTitle")
    public String orderTitle;

    @DatabaseField(columnName = "orderType")
    public String orderType;

    @DatabaseField(columnName = "orderStatus")
    public String orderStatus;

    @DatabaseField(columnName = ORDERADDTIME)
    public String orderAddTime;

    @DatabaseField(columnName = "paymentType")
    public String paymentType;

    @DatabaseField(columnName = "receiverType")
    public String receiverType;

    @DatabaseField(columnName = "receiverName")
    public String receiverName;

    @DatabaseField(columnName = "receiverMobile")
    public String receiverMobile;

    @DatabaseField(columnName = "receiverProvince")
    public String receiverProvince;

    @DatabaseField(columnName = "receiverCity")
    public String receiverCity;

    @DatabaseField(columnName = "receiverCounty")
    public String receiverCounty;

    @DatabaseField(columnName = "receiverAddress")
    public String receiverAddress;

    @DatabaseField(columnName = "postFee")
    public String postFee;

    @DatabaseField(columnName = "price")
    public String price;

    @DatabaseField(columnName = "paymentUrl")
    public String paymentUrl;

    @DatabaseField(columnName = "paymentString")
    public String paymentString;

    @DatabaseField(columnName = "serviceOrderId")
    public String serviceOrderId;

    @DatabaseField(columnName = "servicePhoneNumber")
    public String servicePhoneNumber;

    /**
     * These five flags are plain int columns, 0 unless set.
     */
    @DatabaseField(columnName = "orderPaymentStatus")
    public int orderPaymentStatus;

    @DatabaseField(columnName = "orderShipmentStatus")
    public int orderShipmentStatus;

    @DatabaseField(columnName = "orderClosed")
    public int orderClosed;

    @DatabaseField(columnName = "orderSuccess")
    public int orderSuccess;

    @DatabaseField(columnName = "orderFinished")
    public int orderFinished;

    /**
     * Stored as one blob through Java serialization, so the column cannot be searched by its
     * entries.
     */
    @DatabaseField(columnName = "orderStatusInfo", dataType = DataType.SERIALIZABLE)
    public String[] orderStatusInfo;

    /**
     * Neither array has a DatabaseField, so both live only in memory and in JSON.
     */
    public UserOrderItemInfo[] itemInfo;
    public UserOrderOrderLog[] orderLog;

    /**
     * Excluded from JSON. ORMLite fills it with a lazy collection that queries the item table when
     * iterated, matching rows by their userOrder foreign column.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<UserOrderItemInfo> userOrderItemInfos;


    public static final String ORDERADDTIME = "orderAddTime";

    public static final String UID = "uid";


}
