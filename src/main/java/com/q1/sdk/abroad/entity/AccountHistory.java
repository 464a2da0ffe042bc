/*
 * Holds a serializable list of saved account-and-password pairs, with the outer class forwarding
 * size, lookup, add and remove to a List of the nested AccountInfo. Lookup and removal match
 * entries through AccountInfo.equals, which compares account and password together. Two entries
 * with the same account but different passwords therefore count as different.
 */
package com.q1.sdk.abroad.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>获取账户登录记录对象，装载在此处
 *
 */
public class AccountHistory implements Serializable {

    public static final long serialVersionUID = 0x00FFFFF1;

    /**
     * Starts as an empty ArrayList so the no-argument constructor gives a usable empty history;
     * the other constructor and setAccounts store the caller's list itself.
     */
    private List<AccountInfo> mAccounts = new ArrayList<>();


    public AccountHistory() {
    }

    public AccountHistory(List<AccountInfo> accounts) {
        this.mAccounts = accounts;
    }


    public boolean isEmpty() {
        return mAccounts.isEmpty();
    }

    public int size() {
        return mAccounts.size();
    }

    public boolean contains(AccountInfo account) {
        return mAccounts.contains(account);
    }

    /**
     * Returns the backing list itself, so changes made through it show up in this history.
     */
    public List<AccountInfo> getAccounts() {
        return mAccounts;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        this.mAccounts = accounts;
    }

    /**
     * Removes only the first entry equal by account and password, and does nothing if none
     * matches.
     */
    public void remove(AccountInfo account){
        mAccounts.remove(account);
    }

    /**
     * Adds without a duplicate check, so the same pair can appear more than once.
     */
    public void add(AccountInfo account){
        mAccounts.add(account);
    }

    public static class AccountInfo implements Serializable {

        public static final long serialVersionUID = 0x00FFFFF2;

        /** 账号 */
        private String mAccount;
        /** 密码 */
        private String mPassword;

        public AccountInfo() {
        }

        public AccountInfo(String account, String password) {
            this.mAccount = account;
            this.mPassword = password;
        }

        public String getAccount() {
            return mAccount;
        }

        public void setAccount(String account) {
            this.mAccount = account;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            this.mPassword = password;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AccountInfo)) return false;
            final AccountInfo that = (AccountInfo) o;
            return (this.getAccount().equals(that.getAccount())
                    && this.getPassword().equals(that.getPassword()));
        }

        @Override
        public int hashCode() {
            // Hashes account and password together, in line with equals, so equal entries get
            // equal hash codes; Arrays.hashCode accepts null elements.
            return Arrays.hashCode(new String[]{getAccount(), getPassword()});
        }
    }
}
