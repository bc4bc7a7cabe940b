package com.pridavo.oa.qianzhang.utils;

import com.pridavo.oa.FileManagerTool;

/**
 * Folders of the signing module.
 */
public class Constant {

    /**
     * The bundled "dianju" assets are copied here (ends with a separator).
     */
    public static final String PROJECT_PATH = FileManagerTool.instance().getCachePath();

    /**
     * The document view's fonts, which come with the copied "dianju" assets.
     */
    public static final String FONTS_PATH = PROJECT_PATH;
}
