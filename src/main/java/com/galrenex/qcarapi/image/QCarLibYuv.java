/*
 * Declares native YUV 4:2:0 routines for scaling, cropping a region at a given origin and
 * converting NV12 to YV12, each working on caller-supplied byte arrays.
 */
package com.galrenex.qcarapi.image;

import android.support.annotation.Keep;

@Keep
public class QCarLibYuv {

    @Keep
    public static native int yuv420Scale(byte[] inFrames, int inWidth, int inHeight, int inFormat, byte[] outFrames, int outWidth, int outHeight);

    @Keep
    public static native int yuv420Roi(byte[] inFrames, int inWidth, int inHeight, int inFormat, byte[] outFrames, int outWidth, int outHeight, int xOrign, int yOrign);

    @Keep
    public static native int nv12ConvertYV12(byte[] nv12Frames, int width, int height, byte[] yv12Frames);

}
