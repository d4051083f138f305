// Stand-in for the vendor camera SDK's com.galrenex.qcarapi.stream.QCarAudio (a device, not served): 16-bit mono PCM of a quiet tone.
package com.galrenex.qcarapi.stream;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio inputs of the unit. Each open channel hands out 1024-sample chunks of 16 kHz 16-bit mono
 * PCM at the pace they would be captured, and null between chunks.
 */
public class QCarAudio {
    public static final int SAMPLE_RATE = 16000;
    public static final int SAMPLES_PER_BUFFER = 1024;
    private static final long BUFFER_NS = SAMPLES_PER_BUFFER * 1000000000L / SAMPLE_RATE;

    // Start time and chunks handed out, per open channel.
    private final Map<Integer, long[]> mChannels = new HashMap<>();

    public synchronized int startAudioStream(int channel) {
        mChannels.put(channel, new long[]{System.nanoTime(), 0});
        return 0;
    }

    public synchronized int closeAudioStream(int channel) {
        return mChannels.remove(channel) == null ? -1 : 0;
    }

    /**
     * The next captured chunk, or null when the channel is closed or the chunk is not complete
     * yet.
     */
    public synchronized byte[] getAudioBuffer(int channel) {
        long[] state = mChannels.get(channel);
        if (state == null) {
            return null;
        }
        long elapsed = System.nanoTime() - state[0];
        if (elapsed < (state[1] + 1) * BUFFER_NS) {
            return null;
        }
        byte[] pcm = new byte[SAMPLES_PER_BUFFER * 2];
        long first = state[1] * SAMPLES_PER_BUFFER;
        for (int i = 0; i < SAMPLES_PER_BUFFER; i++) {
            // 440 Hz at about -30 dB.
            short sample = (short) (1000 * Math.sin(2 * Math.PI * 440 * (first + i) / SAMPLE_RATE));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        state[1]++;
        return pcm;
    }
}
