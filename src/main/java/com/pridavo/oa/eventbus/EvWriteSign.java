/*
 * Carries a Base64 image string and a sign-type string with an action passed to EvBase.
 * ACTION_FINISH_WRITE_SIGN is its only action, and neither field is checked or decoded here.
 */
package com.pridavo.oa.eventbus;

public class EvWriteSign extends EvBase {
    private String imgBase64;
    private String signType;

    public EvWriteSign(String acton) {
        super(acton);
    }
    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
    public static final String ACTION_FINISH_WRITE_SIGN="action_finish_write_sign";
}
