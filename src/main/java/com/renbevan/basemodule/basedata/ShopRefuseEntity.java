/*
 * Describes one refused-payment order as a greenDAO row, keyed by the text in id, with the order
 * number kept beside it.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An order whose payment the user refused; the order number is also its key.
 */
@Entity
public class ShopRefuseEntity {
    @Id
    private String id;
    private String orderNum;

    /**
     * The all-fields constructor is the one a generated DAO calls when it reads a row back, so its
     * parameter order must match the column order.
     */
    public ShopRefuseEntity(String id, String orderNum) {
        this.id = id;
        this.orderNum = orderNum;
    }

    public ShopRefuseEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
