/*
 * Six string parameters of an order, read through getters only.
 */
package com.velvitia.beautiful.bean;

import com.google.gson.annotations.SerializedName;

public class OrderBean {
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so Gson's SerializedName maps the JSON key package onto
     * packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getPackageValue() { return packageValue; }
    public String getNoncestr() { return noncestr; }
    public String getTimestamp() { return timestamp; }
    public String getSign() { return sign; }
}
