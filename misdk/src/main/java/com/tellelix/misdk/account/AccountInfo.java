/*
 * Plain holder for one accounts-table record: its eleven public fields follow the non-_id columns
 * that DatabaseHelper creates, in the same order and with int for the INTEGER ones, and the
 * getters return fields unchanged.
 */
package com.tellelix.misdk.account;

/**
 * The signed-in account, row 1 of the accounts table.
 */
public class AccountInfo {
    public String mUserId;
    public String mName;
    public String mEmail;
    public String phone;
    public String mToken;
    public String mRegisterTime;
    public int activeStatus;
    public String mLastVisit;
    public int mUserType;
    public String mMemberId;
    public int mUserStatus;

    public String getmName() {
        return mName;
    }

    public String getmEmail() {
        return mEmail;
    }

    public String getmUserId() {
        return mUserId;
    }
}
