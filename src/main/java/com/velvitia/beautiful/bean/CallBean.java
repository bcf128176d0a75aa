/*
 * Serializable pair of strings with getters only; ConsultOrderInfo keeps a list of them.
 */
package com.velvitia.beautiful.bean;

import java.io.Serializable;

public class CallBean implements Serializable {
    private String timeline;
    private String clong;

    public String getTimeline() { return timeline; }
    public String getClong() { return clong; }
}
