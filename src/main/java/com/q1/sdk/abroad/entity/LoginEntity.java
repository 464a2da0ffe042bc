/*
 * Response entity for a login that adds raw server values to BaseRespEntity: the partner pid, user
 * id, session, trial flag, binding and verification flags, open info and the usertypelist string.
 * All of them use plain accessors with no conversion or checks.
 */
package com.q1.sdk.abroad.entity;

public class LoginEntity extends BaseRespEntity {
    // 合作者PID
    private int pid;
    // 用户ID
    private String user;
    // 用户session
    private String session;
    // 是否试玩
    private int istry;
    // 是否未绑定和认证
    private int non_kid;
    // 是否绑定手机
    private int isbindphone;
    // 是否绑定邮箱
    private int isbindemail;
    //开放信息
    private String openinfo;
    //是否实名认证 0-未实名  1未成年  2-青少年 3-成年
    private String usertypelist;

    /**
     * Kept as a String, so the numeric codes described on the field arrive as text rather than as
     * an int.
     */
    public String getUsertypelist() {
        return usertypelist;
    }

    public void setUsertypelist(String usertypelist) {
        this.usertypelist = usertypelist;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    /**
     * istry is an int flag here, while UserInfo stores the trial state as a boolean, so the value
     * must be turned into a boolean when one is built from the other.
     */
    public int getIstry() {
        return istry;
    }

    public void setIstry(int istry) {
        this.istry = istry;
    }

    public int getNon_kid() {
        return non_kid;
    }

    public void setNon_kid(int non_kid) {
        this.non_kid = non_kid;
    }

    /**
     * Phone and email binding are separate int flags, and no accessor checks their range.
     */
    public int getIsbindphone() {
        return isbindphone;
    }

    public void setIsbindphone(int isbindphone) {
        this.isbindphone = isbindphone;
    }

    public int getIsbindemail() {
        return isbindemail;
    }

    public void setIsbindemail(int isbindemail) {
        this.isbindemail = isbindemail;
    }

    public String getOpeninfo() {
        return openinfo;
    }

    public void setOpeninfo(String openinfo) {
        this.openinfo = openinfo;
    }
}
