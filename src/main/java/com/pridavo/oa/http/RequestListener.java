/*
 * Result callbacks for all request helpers here; failures carry a RequestException.
 */
package com.pridavo.oa.http;

public interface RequestListener {

    public void onSuccess(Object object);

    public void onFailure(Object object);

}
