/*
 * Holds a pair of capacity figures for one storage path; RecorderUtil's space check compares
 * getFree against StorageUtil's thresholds.
 */
package com.galrenex.qcarlib.utils;

import app.text.StringUtil;

public class DiskCapacity {
    public long free;
    public long total;

    public  DiskCapacity(long free, long total){
        this.free = free;
        this.total = total;
    }
    public long getFree() {
        return free;
    }

    @Override
    public String toString() {
        // Produces "total: <total>, free: <free>", for example "total: 64, free: 10".
        StringBuilder sbTemp1 = StringUtil.startBuilder("total: ");
        sbTemp1.append(total);
        sbTemp1.append(", free: ");
        sbTemp1.append(free);
        return sbTemp1.toString();
    }
}
