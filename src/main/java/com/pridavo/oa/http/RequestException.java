/*
 * Failure value passed to onFailure, carrying an integer code: 0, -1, -2 or -3 in the shown
 * callbacks.
 */
package com.pridavo.oa.http;

public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;
    private int ecode;

    public RequestException(int ecode) {
        this.ecode = ecode;
    }

    public int getEcode() {
        return ecode;
    }
}
