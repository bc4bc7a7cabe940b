/*
 * Shared ARGB color constants, with Default resolving to the same value as BLUE.
 */
package com.dalviro;

public class ColorStyle {
    public static final int Default = ColorStyle.BLUE;
    public static final int BLUE = 0xff3b8ff0;
    public static final int White = 0xffffffff;
    public static final int Black = 0xff000000;
}
