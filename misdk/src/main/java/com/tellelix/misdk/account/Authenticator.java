package com.tellelix.misdk.account;

/**
 * Process-wide sign-in state.
 */
public class Authenticator {
    /** Set once the user has logged out through the forum. */
    public static boolean isLogout = false;
}
