// Stand-in for the head unit's media player under Robolectric: Robolectric's player only plays sources a test has
// described and keeps no playback parameters; the unit's player plays the recordings on its storage.
package com.velsatra.stubs;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Every existing file is a playable 3-minute recording; calls made in a state the player does not
 * allow report error -38, as the platform player does; playback parameters are kept.
 */
@Implements(MediaPlayer.class)
public class ShadowHostMediaPlayer extends ShadowMediaPlayer {
    public static final int RECORDING_MS = 180_000;

    private PlaybackParams playbackParams = new PlaybackParams().setSpeed(1f);

    @Implementation
    @Override
    protected void __constructor__() {
        super.__constructor__();
        setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        if (path != null && new File(path).isFile()) {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(RECORDING_MS, 0));
        }
        super.setDataSource(path);
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }
}
