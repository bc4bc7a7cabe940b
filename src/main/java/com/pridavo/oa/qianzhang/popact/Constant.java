package com.pridavo.oa.qianzhang.popact;

import com.pridavo.oa.FileManagerTool;

/**
 * Files of the pop-up signing pads.
 */
public class Constant {

    /**
     * The handwriting saved as a picture for signing with a certificate.
     */
    public static final String PNG_PATH = FileManagerTool.instance().getSignPath() + "sign.png";
}
