/*
 * Start and stop hooks that a sign presenter implements.
 */
package com.pridavo.oa.persenter;

public interface UserSignPersenter {
    void onStart();

    void onStop();

}
