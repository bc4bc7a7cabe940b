// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport): the real SDK loads
// Android-only native code and reports to Bugly's servers, neither of which can run here.
// Crashes are still written locally by utils.CrashHandler.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context) {
    }
}
