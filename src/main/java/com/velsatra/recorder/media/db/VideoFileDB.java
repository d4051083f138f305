/*
 * Row model that LitePal persists for one video file: its path and title plus taken, modified,
 * size and duration values, each stored as a string.
 */
package com.velsatra.recorder.media.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class VideoFileDB extends LitePalSupport {
    @Column(unique = true, defaultValue = "unknown")
    public int id;
    public String path;
    public String title;
    public String dateTakenInSeconds;
    public String dateModifiedInSeconds;
    public String sizeInBytes;
    public String durInSeconds;
}
