/*
 * Holds one OrderBean under order, without a BaseEntity wrapper.
 */
package com.velvitia.beautiful.bean;

public class WeChatPayEntity {
    private OrderBean order;

    public OrderBean getOrder() { return order; }
}
