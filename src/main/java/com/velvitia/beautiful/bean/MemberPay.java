/*
 * Response model whose BaseEntity payload is one OrderBean; it adds no fields.
 */
package com.velvitia.beautiful.bean;

public class MemberPay extends BaseEntity<OrderBean> {
}
