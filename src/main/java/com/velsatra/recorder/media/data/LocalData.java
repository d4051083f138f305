package com.velsatra.recorder.media.data;

import android.content.Context;
import android.net.Uri;

import java.util.Comparator;

/**
 * One media item of the playback list, keyed by its content Uri.
 */
public interface LocalData {

    Uri getContentUri();

    /**
     * Milliseconds since the epoch.
     */
    long getDateTaken();

    long getDateModified();

    /**
     * Removes the file and its index entry; returns whether the file is gone.
     */
    boolean delete(Context context);

    /**
     * Sorts newest first by date taken, then by date modified.
     */
    class NewestFirstComparator implements Comparator<LocalData> {
        @Override
        public int compare(LocalData d1, LocalData d2) {
            int cmp = Long.compare(d2.getDateTaken(), d1.getDateTaken());
            if (cmp == 0) {
                cmp = Long.compare(d2.getDateModified(), d1.getDateModified());
            }
            return cmp;
        }
    }
}
