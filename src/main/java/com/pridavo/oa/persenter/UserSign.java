/*
 * Holds one status sign: code stores an image resource id, which UserSignPersenterImpl fills from
 * R.mipmap, and signName stores its label.
 */
package com.pridavo.oa.persenter;

public class UserSign {
    int code;
    String signImage;
    String signName;

    /**
     * signImage is not set here and stays null until setSignImage is called.
     */
    public UserSign(int code, String signName) {
        this.code = code;
        this.signName = signName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }
}
