/*
 * Authorizes a DJContentView with a license string and reports the outcome as text: an empty
 * string means success, and anything else is a "fail-" message carrying the result codes. Demo
 * licenses log in directly. Other licenses first run a check chosen by the AUTHORIZATION_TYPE
 * preference, then log in.
 */
package com.pridavo.oa.qianzhang.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianju.showpdf.DJContentView;

import java.io.IOException;

public class CommonUtil {
    /**
     * 授权
     *
     * @param dj      DJContentView对象
     * @param license 签章字符串
     */
    public static String login(Context context, DJContentView dj, String license) {
        StringBuffer passback = new StringBuffer();

        // A null or empty license returns "" without touching dj, which is the same value a
        // successful login returns.
        if (TextUtils.isEmpty(license)) {
            return "";
        }

        if (license.startsWith("HWSEALDEMO")) // 使用demo系列章：手写、数字、水印章授权
        {
            // For example, a login result of 0 yields "fail-login=0".
            int loginRes = dj.login(license, 4, "");
            if (loginRes != 1) {
                passback.append("fail-");
                passback.append("login=" + loginRes);
            }
            return passback.toString();
        }

        // The mode defaults to "1" when the preference is unset; "2" selects the online check and
        // "3" the argument-free check.
        String authorizationType = ClfUtil.getSPString(context, "AUTHORIZATION_TYPE", "1");
        int verifyRes = -1;
        String verifyRes1 = "";
        // The prefix is added up front, so every non-empty return below starts with "fail-".
        passback.append("fail-");
        if ("1".equals(authorizationType)) {
            String serialNum = ClfUtil.getSPString(context, "VERIFY_LIC", "");
            verifyRes = dj.verifyLic(serialNum);
            if (verifyRes != 1) // 验证失败
            {
                passback.append("verifyRes=" + verifyRes + ";");
            }
        } else if ("2".equals(authorizationType)) {
            try {
                verifyRes1 = dj.getLicOnline("", "");
            } catch (IOException e) {
                e.printStackTrace();
                return "fail-" + e.getMessage();
            }
            // In online mode, an empty string from getLicOnline counts as success; any other text
            // is appended as the reason.
            if (!"".equals(verifyRes1)) // 验证失败
            {
                passback.append("verifyRes1=" + verifyRes1 + ";");
            }
        } else if ("3".equals(authorizationType)) {
            verifyRes = dj.verifyLic();
            if (verifyRes != 1) // 验证失败
            {
                passback.append("verifyRes=" + verifyRes + ";");
            }
        } else {
            passback.append("异常的授权模式!");
            return passback.toString();
        }

        int loginRes = dj.login(license, 2, ""); // 登录
        if (loginRes != 1) // 登录失败
        {
            passback.append("loginRes=" + loginRes);
        }
        // For example, in online mode with verifyRes1 "x" and loginRes 0, the method returns
        // "fail-verifyRes1=x;loginRes=0".
        if ((verifyRes == 1 || "".equals(verifyRes1)) && loginRes == 1) {
            return "";
        }
        return passback.toString();
    }
}
