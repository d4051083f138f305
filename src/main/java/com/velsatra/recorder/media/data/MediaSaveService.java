package com.velsatra.recorder.media.data;

import android.net.Uri;

/**
 * Holds the callback by which a media save reports its result.
 */
public class MediaSaveService {

    public interface OnMediaSavedListener {
        /**
         * Called once the file is written, with its Uri.
         */
        void onMediaSaved(Uri uri);
    }
}
