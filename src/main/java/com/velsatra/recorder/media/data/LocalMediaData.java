package com.velsatra.recorder.media.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velsatra.recorder.media.db.VideoFileDB;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

import java.io.File;

import org.litepal.LitePal;

/**
 * A photo or a recording on the storage device. Dates are milliseconds since the epoch, sizes are
 * bytes.
 */
public abstract class LocalMediaData implements LocalData {
    public static final String TAG = "LocalMediaData";
    // Marker that RecordNameCreater puts into the name of a locked (impact) recording.
    public static final String IMPACT_FLAG = "_impact";

    public final long mContentId;
    public final String mTitle;
    public final long mDateTakenInMs;
    public final long mDateModifiedInMs;
    public final String mPath;
    public final long mSizeInBytes;

    public LocalMediaData(long contentId, String title, long dateTakenInMs, long dateModifiedInMs,
                          String path, long sizeInBytes) {
        mContentId = contentId;
        mTitle = title;
        mDateTakenInMs = dateTakenInMs;
        mDateModifiedInMs = dateModifiedInMs;
        mPath = path;
        mSizeInBytes = sizeInBytes;
    }

    /**
     * A recording counts as locked when its path carries the impact marker.
     */
    public static boolean isImpactVideo(String path) {
        return !TextUtils.isEmpty(path) && path.contains(IMPACT_FLAG);
    }

    public long getContentId() {
        return mContentId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public long getDateTaken() {
        return mDateTakenInMs;
    }

    @Override
    public long getDateModified() {
        return mDateModifiedInMs;
    }

    public long getSizeInBytes() {
        return mSizeInBytes;
    }

    /**
     * Length in whole seconds; 0 for a photo.
     */
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public boolean delete(Context context) {
        if (TextUtils.isEmpty(mPath)) {
            return false;
        }
        File file = new File(mPath);
        return !file.exists() || AppUtils.deleteFile(file);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id:" + mContentId + ",path:" + mPath + ",size:" + mSizeInBytes + "}";
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A JPEG snapshot listed in the media store.
     */
    public static final class PhotoData extends LocalMediaData {

        public PhotoData(long id, String title, long dateTakenInMs, long dateModifiedInMs,
                         String path, long sizeInBytes) {
            super(id, title, dateTakenInMs, dateModifiedInMs, path, sizeInBytes);
        }

        /**
         * Reads the row the cursor is on; a null cursor gives null.
         */
        public static PhotoData buildFromCursor(Cursor c) {
            if (c == null) {
                return null;
            }
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));
            long dateTaken = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
            // The media store keeps the modified date in seconds.
            long dateModified = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED)) * 1000L;
            String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            long size = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
            return new PhotoData(id, title, dateTaken, dateModified, path, size);
        }

        @Override
        public Uri getContentUri() {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentId);
        }

        @Override
        public boolean delete(Context context) {
            boolean deleted = super.delete(context);
            if (context != null) {
                try {
                    context.getContentResolver().delete(getContentUri(), null, null);
                } catch (Exception e) {
                    LogUtil.e(TAG, "delete photo row failed:" + e.getMessage());
                }
            }
            return deleted;
        }
    }

    /**
     * A recording indexed in the VideoFileDB table; its Uri carries the row id.
     */
    public static final class VideoData extends LocalMediaData {
        public final long mDurationInSeconds;

        public VideoData(long id, String title, long dateTakenInMs, long dateModifiedInMs,
                         String path, long sizeInBytes, long durationInSeconds) {
            super(id, title, dateTakenInMs, dateModifiedInMs, path, sizeInBytes);
            mDurationInSeconds = durationInSeconds;
        }

        /**
         * Builds the entry from its table row; the row keeps its duration in milliseconds. A null
         * row gives null.
         */
        public static VideoData buildFromCursor(VideoFileDB db) {
            if (db == null) {
                return null;
            }
            return new VideoData(db.id, db.title, parseLong(db.dateTakenInSeconds),
                    parseLong(db.dateModifiedInSeconds), db.path, parseLong(db.sizeInBytes),
                    parseLong(db.durInSeconds) / 1000L);
        }

        @Override
        public Uri getContentUri() {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContentId);
        }

        @Override
        public long getVideoDuration() {
            return mDurationInSeconds;
        }

        @Override
        public boolean delete(Context context) {
            boolean deleted = super.delete(context);
            LitePal.deleteAll(VideoFileDB.class, "id = ?", String.valueOf(mContentId));
            return deleted;
        }
    }
}
