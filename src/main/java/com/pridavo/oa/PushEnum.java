package com.pridavo.oa;

/**
 * 支持的第三方推送工具--JPUSH 极光推送 HUAWEI 华为
 */
public enum PushEnum {

    /**
     * brand holds the same text as the constant name, e.g. HUAWEI gives "HUAWEI".
     */
    JPUSH("JPUSH"), HUAWEI("HUAWEI"),;
    public String brand;

    PushEnum(String s) {
        this.brand = s;
    }
}
