/*
 * Supplies fixed camera output dimensions (2560x1440) and LitePal lookups of VideoFileDB rows by
 * path or by id, each returning data from the first matching row.
 */
package com.velsatra.recorder.media.data;

import com.velsatra.recorder.media.db.VideoFileDB;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CameraDataSupport {
    public static int getCameraWidth() {
        return 2560;
    }

    public static int getCameraHeight() {
        return 1440;
    }

    /**
     * Selects only the id column and returns the first row's id, or -1 when no row has this path.
     */
    public static int findVideoFileId(String filePath, int dummy) {
        List<VideoFileDB> videofiledbs = DataSupport.select("id").where("path = ?", filePath + "").find(VideoFileDB.class);
        if (videofiledbs == null || videofiledbs.size() == 0) {
            return -1;
        }
        return videofiledbs.get(0).id;
    }

    /**
     * Matches on id and returns the first row, or null when no row exists.
     */
    public static VideoFileDB findVideoFileId(long id) {
        List<VideoFileDB> videofiledbs = DataSupport.where("id = ?", "" + id).find(VideoFileDB.class);
        if (videofiledbs == null || videofiledbs.size() == 0) {
            return null;
        } else {
            return videofiledbs.get(0);
        }
    }

    public static VideoFileDB findVideoFileId(String filePath) {
        List<VideoFileDB> videofiledbs = DataSupport.where("path = ?", filePath).find(VideoFileDB.class);
        if (videofiledbs == null || videofiledbs.size() == 0) {
            return null;
        } else {
            return videofiledbs.get(0);
        }
    }
}
