/*
 * Action strings used both to register receivers and to match result broadcasts in
 * onNetworkAction.
 */
package com.transsion.mi.network;

public interface NetworkActions {
	String ACTION_LOGIN = "action.login";
	String ACTION_REGISTER = "action.register";
	String ACTION_VALIDATE_USERNAME = "action.validate.username";
	String ACTION_FORGET_PWD = "action.forget.password";
	String ACTION_IRAN = "action.registerByEmail";
	String ACTION_LOGOUT = "action.logout";
}
