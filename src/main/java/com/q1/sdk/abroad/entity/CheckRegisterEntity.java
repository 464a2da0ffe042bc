/*
 * Response entity carrying only the canreg flag, where 1 allows registration and 0 does not.
 */
package com.q1.sdk.abroad.entity;

public class CheckRegisterEntity extends BaseRespEntity {
    //是否可注册(0不可以，1可以)
    private int canreg;

    public int getCanreg() {
        return canreg;
    }
    public void setCanreg(int canreg) {
        this.canreg = canreg;
    }
}
