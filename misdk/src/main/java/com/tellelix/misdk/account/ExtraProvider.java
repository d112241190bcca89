/*
 * Gives UserProvider the extra table: the map sends _id and the six forum-key columns
 * DatabaseHelper creates for extra each to itself, and the constructor passes it with the extra
 * content URI.
 */
package com.tellelix.misdk.account;

import java.util.HashMap;

public class ExtraProvider extends UserProvider {

    private static HashMap<String, String> mExtraTableMap;

    static {
        mExtraTableMap = new HashMap<String, String>();
        mExtraTableMap.put("_id", "_id");
        mExtraTableMap.put("auth", "auth");
        mExtraTableMap.put("memberId", "memberId");
        mExtraTableMap.put("saltkey", "saltkey");
        mExtraTableMap.put("sysAuthkey", "sysAuthkey");
        mExtraTableMap.put("isAvatar", "isAvatar");
        mExtraTableMap.put("hasSign", "hasSign");
    }

    public ExtraProvider() {
        super("extra", "content://com.transsion.misdk.account.ExtraProvider/extra", mExtraTableMap);
    }

}
