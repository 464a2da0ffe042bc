/*
 * Response entity with two integer flags, canreg and check, each read and written through plain
 * accessors without range checks.
 */
package com.q1.sdk.abroad.entity;

public class CheckEntity extends BaseRespEntity {
    //是否可注册(0不可以，1可以)
    private int canreg;
    //是否存在(0不存在，1存在)
    private int check;

    public int getCanreg() {
        return canreg;
    }
    public void setCanreg(int canreg) {
        this.canreg = canreg;
    }
    public int getCheck() {
        return check;
    }
    public void setCheck(int check) {
        this.check = check;
    }

}
