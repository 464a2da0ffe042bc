/*
 * Response entity for password retrieval that carries a single binddata string.
 */
package com.q1.sdk.abroad.entity;

public class RetrievePwdEntity extends BaseRespEntity {
    private String binddata;

    public String getBinddata() {
        return binddata;
    }

    public void setBinddata(String binddata) {
        this.binddata = binddata;
    }
}
