/*
 * Carries the result of a recording path lookup: a file path and an error code, which RecorderUtil
 * creates as (null, 0) and then fills with either the path or a negative code.
 */
package com.galrenex.qcarlib.utils;

import android.support.annotation.Keep;

@Keep
public class PathUtil {
    /**
     * Stays null on failure; getLockVideoPath can also leave it null while errorNo is still 0.
     */
    public String path;
    public int errorNo;//0:success; -1:no sd card; -2:space not enough

    @Keep
    public PathUtil(String path, int errorNo) {
        this.path = path;
        this.errorNo = errorNo;
    }

    @Keep
    public int getErrorNo() {
        return errorNo;
    }

    @Keep
    public String getPath() {
        return path;
    }

    @Keep
    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    @Keep
    public void setPath(String path) {
        this.path = path;
    }
}
