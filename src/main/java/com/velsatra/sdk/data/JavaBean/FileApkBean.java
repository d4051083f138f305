/*
 * Holds two public string fields, mRoto and mLoack, and has no behaviour.
 */
package com.velsatra.sdk.data.JavaBean;

public class FileApkBean {

    public String mRoto;
    public String mLoack;
}
