/*
 * Process-wide singleton holding the current shock type in an AtomicInteger that starts at None
 * (0); RecordNameCreater reads it to decide whether the previous recording becomes an impact file.
 */
package com.velsatra.recorder.media.base;

import java.util.concurrent.atomic.AtomicInteger;

public class ShockRecordStation {

    public static volatile ShockRecordStation ourInstance = null;

    public AtomicInteger mSnockRecordType = null;

    public static ShockRecordStation getInstance() {
        if(ourInstance == null){
            synchronized (ShockRecordStation.class){
                if(ourInstance == null){
                    ourInstance = new ShockRecordStation();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Ids 0, 1 and 2 are the values isSnockRecord returns and setSnockRecord takes.
     */
    public enum ShckType_e {
        None(0),
        Inner(1),
        External(2);

        public int mTypeid = 0;

        ShckType_e(int id) {
            mTypeid = id;
        }

        public int getShockTypeId() {
            return mTypeid;
        }
    }

    public ShockRecordStation() {
        mSnockRecordType = new AtomicInteger(ShckType_e.None.getShockTypeId());
    }

    public int isSnockRecord() {

        return mSnockRecordType.get();
    }

    public void setSnockRecord(int type) {

        // The previous value returned by getAndSet is discarded, so this acts as a plain atomic
        // store.
        mSnockRecordType.getAndSet(type);
    }
}
