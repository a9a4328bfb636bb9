/*
 * One shopping cart line, used both as JSON and as an ORMLite row in ZSHOPPINGCART. The String
 * constants are the column names, so queries can name columns through them instead of literals.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZSHOPPINGCART")
public class ShoppingCart implements Serializable {

    public static final String UID = "uid";
    public static final String ITEMID = "itemId";
    public static final String ITEMTITLE = "itemTitle";
    public static final String PIC = "pic";
    public static final String PRICE = "price";
    public static final String PROVIDER = "provider";
    public static final String QUANTITY = "quantity";
    public static final String ITEMTYPE = "itemType";
    public static final String STATUS = "status";
    public static final String FREE_SHIPPING_CONDITION = "freeShippingCondition";
    public static final String POST_FEE = "postFee";
    public static final String SHOP_ID = "shopId";
    public static final String HAS_LOCAL_CHANGE = "haslocalchange";
    private static final long serialVersionUID = -4965296307383312373L;
    @DatabaseField(columnName = UID)
    public String uid;  // 用户id
    /**
     * Primary key: rows are keyed by itemId alone, so the same item for two different uid values
     * cannot be stored as two rows.
     */
    @DatabaseField(columnName = ITEMID, id = true)
    public String itemId; // 商品id
    @DatabaseField(columnName = ITEMTITLE)
    public String itemTitle; // 商品名称
    @DatabaseField(columnName = PIC)
    public String pic; // 商品图片
    @DatabaseField(columnName = PRICE)
    public String price; // 价格
    @DatabaseField(columnName = PROVIDER)
    public String provider; // 商家
    /**
     * Quantity and price are strings, so arithmetic needs parsing first, and a non-numeric value
     * fails at that step.
     */
    @DatabaseField(columnName = QUANTITY)
    public String quantity; // 商品数量
    @DatabaseField(columnName = ITEMTYPE)
    public String itemType; // 1:多宝阁的商品 2:有赞的商品
    @DatabaseField(columnName = STATUS)
    public String status; // 0：商品可以购买 1 有下架的商品  2 添加或重新进入购物车的商品 3:库存不足
    /**
     * A boxed Double, so the column can hold null even though values are expected to be present.
     */
    @DatabaseField(columnName = FREE_SHIPPING_CONDITION)
    public Double freeShippingCondition; //  卖家包邮，不为空
    @DatabaseField(columnName = POST_FEE)
    public Double postFee;  //  运费，不为空
    @DatabaseField(columnName = SHOP_ID)
    public String shopId;  //  区分店铺
    @DatabaseField(columnName = HAS_LOCAL_CHANGE)
    public String haslocalchange; // 是否本地操作过 用于是否向服务器传送数据 0：没有，1：有

}
