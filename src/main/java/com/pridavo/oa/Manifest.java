/*
 * Holds the package-qualified names of the app's custom permissions as string constants, grouped
 * in the nested permission class so code can refer to them without retyping the names.
 */
package com.pridavo.oa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pridavo.oa.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.pridavo.oa.permission.JPUSH_MESSAGE";

    public static final String MESSAGE = "com.pridavo.oa.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.pridavo.oa.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.pridavo.oa.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.pridavo.oa.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.pridavo.oa.permission.PUSH_WRITE_PROVIDER";
  }
}
