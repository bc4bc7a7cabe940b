/*
 * Holds what a request callback needs: the listener to report to, plus an optional class for
 * parsing the reply and an optional source string.
 */
package com.pridavo.oa.http;

public class RequestDate {

    public RequestListener mListener = null;

    public Class<?> mClass = null;

    public String mSource = null;


    public RequestDate(RequestListener listener) {
        mListener = listener;
    }

    public RequestDate(RequestListener listener, String source) {
        mListener = listener;
        mSource = source;
    }

    public RequestDate(Class<?> clazz, RequestListener listener) {
        mListener = listener;
        mClass = clazz;
    }

}
