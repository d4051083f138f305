// Stand-in for the vendor camera SDK's com.galrenex.qcarapi.osd.QCarOsd (not served): keeps the OSD texts a camera would draw.
package com.galrenex.qcarapi.osd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QCarOsd {
    private static long sNextHandle = 1;

    public long mHandle = -1;
    public int mFontSize;
    // Text items by index; the index is what setOsd hands back for later updates.
    public final Map<Integer, String> mTexts = new ConcurrentHashMap<>();
    private int mNextIndex = 0;

    /**
     * Returns a handle for the font, or -1 without a font path.
     */
    public synchronized long initOsd(byte[] fontPath, int fontSize) {
        if (fontPath == null || fontPath.length == 0) {
            return -1;
        }
        synchronized (QCarOsd.class) {
            mHandle = sNextHandle++;
        }
        mFontSize = fontSize;
        return mHandle;
    }

    /**
     * Sets a text at (x, y). With index -1 a new item is added, otherwise that item is replaced;
     * returns the item's index. position selects the view label (0..3) or -1 for free text.
     */
    public synchronized int setOsd(int position, byte[] text, int index, int x, int y) {
        int item = index >= 0 ? index : mNextIndex++;
        mTexts.put(item, text == null ? "" : new String(text));
        return item;
    }
}
