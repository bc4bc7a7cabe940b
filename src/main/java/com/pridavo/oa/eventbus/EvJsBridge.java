/*
 * Holds a data string and a module string alongside the action handed to the EvBase constructor.
 * The two constants are the action values this class defines, and each one's string equals its own
 * name.
 */
package com.pridavo.oa.eventbus;

public class EvJsBridge extends EvBase {
    private String js2NativeData;
    private String module;

    public String getJs2NativeData() {
        return js2NativeData;
    }

    public void setJs2NativeData(String js2NativeData) {
        this.js2NativeData = js2NativeData;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public EvJsBridge(String action) {
        super(action);
    }

    public static final String ACTION_JS2NATIVE_CHOOSE_FILE_TYPE="ACTION_JS2NATIVE_CHOOSE_FILE_TYPE";
    public static final String ACTION_JS2NATIVE_REVIEW_FILE_TYPE="ACTION_JS2NATIVE_REVIEW_FILE_TYPE";


}
