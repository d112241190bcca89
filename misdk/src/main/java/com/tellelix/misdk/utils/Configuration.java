/*
 * Builds the server base URL from static settings. The debug flag picks the staging or production
 * host, and the HTTPS flag picks both the scheme and the port. Three path pieces are then joined
 * in a fixed order. The flags are mutable statics, so setDebug and setHttps must run before
 * getBaseUrl for the URL to reflect them.
 */
package com.tellelix.misdk.utils;

public class Configuration {
	
	private static final String SERVER_ADDRESS = "api.account.example";
	private static final String SERVER_ADDRESS_DEBUG = "staging.account.example";
	private static final int HTTP_PORT = 80;
	private static final int HTTPS_PORT = 443;
	private static boolean USE_HTTPS = true;
	private static boolean DEBUG = false;
	private static String mProjectName = "/RlkMi";
	private static String mPath = "/xaccount/api";
	private static String mPrePath = "/webapp";
	
	
	public static final String SP_FILE = "login_config";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_TOKEN = "token";

	public static void setDebug(boolean isDebug){
		DEBUG = isDebug;
	}
	
	public static void setHttps(boolean use){
		USE_HTTPS = use;
	}
	
	public static String getServerAddress() {
		if(DEBUG){
			return SERVER_ADDRESS_DEBUG;
		}
		return SERVER_ADDRESS;
	}
	public static int getServerPort() {
		if(USE_HTTPS){
			return HTTPS_PORT;
		}
		return HTTP_PORT;
	}
	public static String getServerScheme() {
		if(USE_HTTPS){
			return "https";
		}
		return "http";
	}
	public static String getPath() {
		// The pieces are joined without separators because each already starts with a slash,
		// giving /webapp/RlkMi/xaccount/api.
		StringBuilder serverPath = new StringBuilder();
		serverPath.append(mPrePath);
		serverPath.append(mProjectName);
		serverPath.append(mPath);
		return serverPath.toString();
	}
	public static String getBaseUrl() {
		StringBuilder baseUrl = new StringBuilder();
		baseUrl.append(getServerScheme()).append("://").append(getServerAddress())
				.append(":").append(getServerPort()).append(getPath());
		return baseUrl.toString();
	}
}
