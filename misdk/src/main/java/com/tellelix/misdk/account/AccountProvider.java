/*
 * Points the shared provider logic of UserProvider at the accounts table; this subclass supplies
 * only the table name, its content URI and a column map.
 */
package com.tellelix.misdk.account;

import java.util.HashMap;

public class AccountProvider extends UserProvider {

    private static HashMap<String, String> mAccountTableMap;

    static {
        // Each entry maps a name to itself, _id plus the eleven other accounts columns of
        // DatabaseHelper; the map is filled once, when the class loads, and every instance shares
        // it.
        mAccountTableMap = new HashMap<String, String>();
        mAccountTableMap.put("_id", "_id");
        mAccountTableMap.put("user_id", "user_id");
        mAccountTableMap.put("user_name", "user_name");
        mAccountTableMap.put("email", "email");
        mAccountTableMap.put("phone", "phone");
        mAccountTableMap.put("token", "token");
        mAccountTableMap.put("register_time", "register_time");
        mAccountTableMap.put("activeStatus", "activeStatus");
        mAccountTableMap.put("last_visit", "last_visit");
        mAccountTableMap.put("user_type", "user_type");
        mAccountTableMap.put("member_id", "member_id");
        mAccountTableMap.put("user_status", "user_status");
    }

    public AccountProvider() {
        // The authority in this URI is the one UserAccountTest registers the class under with
        // Robolectric, and the one it uses for direct resolver updates and deletes.
        super("accounts", "content://com.transsion.misdk.account.AccountProvider/accounts", mAccountTableMap);
    }

}
