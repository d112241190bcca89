package com.tellelix.misdk.account;

/**
 * The signed-in user's profile, row 1 of the user table.
 */
public class UserInfo {
    public String address;
    public String age;
    public String country;
    public int gender;
    public String headPortraitUrl;
    public String lastLoginTime;
    public String phoneCountryCode;
    public String region;
    public String smsCode;
    /**
     * Numeric here; the login test compares it with the account's string user id.
     */
    public long uid;
    public String name;
    public String headPortraitMd5;
    public String modifyDate;
}
