/*
 * Response entity holding binding data on top of BaseRespEntity: integer data type and user type
 * codes, the bound data string and the canbind flag. Each field is read and written through plain
 * accessors with no checks.
 */
package com.q1.sdk.abroad.entity;

public class BindingEntity extends BaseRespEntity {

    private int datatype;
    private int usertype;
    private String binddata;
    private int canbind;//是否可绑定

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getBinddata() {
        return binddata;
    }

    public void setBinddata(String binddata) {
        this.binddata = binddata;
    }

    public int getCanbind() {
        return canbind;
    }

    public void setCanbind(int canbind) {
        this.canbind = canbind;
    }
}
