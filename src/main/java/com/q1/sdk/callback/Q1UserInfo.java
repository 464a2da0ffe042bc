/*
 * Mutable holder that CallbackMgr passes to login and binding callbacks. The constructor sets the
 * session, the numeric user id and the pid, and open info is set separately.
 */
package com.q1.sdk.callback;

public class Q1UserInfo {

    private String session;
    private int userId;
    /**
     * Stays null unless setOpenInfo is called after construction.
     */
    private String openInfo;
    private int pid;

    public Q1UserInfo(String session, int userId, int pid) {
        this.session = session;
        this.userId = userId;
        this.pid = pid;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public String getSession() {
        return session;
    }

    public int getUserId() {
        return userId;
    }

    public int getPid() {
        return pid;
    }
}
