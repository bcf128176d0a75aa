/*
 * Response model with no fields of its own; the BaseEntity payload is typed as Object.
 */
package com.velvitia.beautiful.bean;

public class SecurityCodeEntity extends BaseEntity<Object> {
}
