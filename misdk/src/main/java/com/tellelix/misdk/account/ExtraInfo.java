package com.tellelix.misdk.account;

/**
 * The forum keys of the signed-in user, row 1 of the extra table.
 */
public class ExtraInfo {
    public String auth;
    public String memberId;
    public String saltkey;
    public String sysAuthkey;
    /**
     * Both flags are stored in INTEGER columns of the extra table.
     */
    public int hasSign;
    public int isAvatar;
}
