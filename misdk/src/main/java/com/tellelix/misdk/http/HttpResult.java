/*
 * Holds the outcome of one HTTP call: an error number that starts at EN_OK (0), with a negative
 * constant for each kind of failure, plus a message, a status, an arbitrary result object and the
 * setginXgold integer.
 */
package com.tellelix.misdk.http;

public class HttpResult {

    public static final int MSG_HTTP_RESULT = 3743829;

    public static final int EN_OK = 0;
    public static final int EN_NULL_RESPONSE = -1;
    public static final int EN_ERROR = -2;
    public static final int EN_JSON_ERROR = -3;
    public static final int EN_NULL_CONTENT = -4;
    public static final int EN_SEVER_ERROR = -5;
    public static final int EN_DOWNLOAD_ERROR = -6;
    public static final int EN_NO_NETWORK = -7;
    public static final int EN_LOGOUT = -8;
    public static final int EN_IMAGE_ERROR = -9;
    public static final int EN_TOKEN_ERROR = -10;

    /**
     * This field is public and starts at EN_OK, so a result counts as successful until a caller
     * assigns one of the negative codes.
     */
    public int mErrorNo = EN_OK;
    private String mMessage;
    private Object mResultObject;
    private int status;
    private int setginXgold;

    public int getSetginXgold() {
		return setginXgold;
	}
	public void setSetginXgold(int setginXgold) {
		this.setginXgold = setginXgold;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
        return mMessage;
    }
    public void setMessage(String message) {
        this.mMessage = message;
    }
    public Object getResultObject() {
        return mResultObject;
    }
    /**
     * Returns this so calls can be chained, as in new HttpResult().setResultObject(obj).
     */
    public HttpResult setResultObject(Object obj) {
        this.mResultObject = obj;
        return this;
    }
}
