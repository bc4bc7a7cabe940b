/*
 * Adds a progress callback to RequestListener that receives the total and current amounts of a
 * download.
 */
package com.pridavo.oa.http;

public interface RequestFileListener extends RequestListener {

    public void progress(long total, long current);

}
