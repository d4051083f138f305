package com.velsatra.sdk.asyncimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.velsatra.support.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: JPEG to and from NV21 frames, decoding sampled down to a target size, and
 * saving as PNG.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    public static final int JPEG_QUALITY = 90;

    /**
     * Receives a decoded picture as an NV21 frame.
     */
    public interface ITransYuvCallback {
        void onResponseData(byte[] data, int width, int height);
    }

    /**
     * Encodes an NV21 or YUY2 frame as JPEG; null for any other format or a short buffer.
     */
    public static byte[] convertYuvToJpeg(byte[] data, int format, int width, int height) {
        if (data == null || width <= 0 || height <= 0
                || (format != ImageFormat.NV21 && format != ImageFormat.YUY2)) {
            LogUtil.e(TAG, "convertYuvToJpeg unsupported format:" + format + " or no data");
            return null;
        }
        int needed = format == ImageFormat.NV21 ? width * height * 3 / 2 : width * height * 2;
        if (data.length < needed) {
            LogUtil.e(TAG, "convertYuvToJpeg short buffer:" + data.length + " < " + needed);
            return null;
        }
        YuvImage image = new YuvImage(data, format, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (image.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, out)) {
            return out.toByteArray();
        }
        // Without YuvImage's encoder the frame goes through a Bitmap.
        if (format != ImageFormat.NV21) {
            return null;
        }
        Bitmap bitmap = nv21ToBitmap(data, width, height);
        out.reset();
        boolean encoded = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        bitmap.recycle();
        return encoded ? out.toByteArray() : null;
    }

    /**
     * BT.601 full-range conversion of an NV21 frame to an ARGB bitmap.
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = nv21[j * width + i] & 0xFF;
                int v = (nv21[uvRow + (i & ~1)] & 0xFF) - 128;
                int u = (nv21[uvRow + (i & ~1) + 1] & 0xFF) - 128;
                int r = clamp(y + ((359 * v) >> 8));
                int g = clamp(y - ((88 * u + 183 * v) >> 8));
                int b = clamp(y + ((454 * u) >> 8));
                argb[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decodes the first length bytes of a JPEG into an NV21 frame of the picture's size.
     */
    public static byte[] jpgBufferToYuv(byte[] jpeg, int length) {
        if (jpeg == null || length <= 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, Math.min(length, jpeg.length));
        if (bitmap == null) {
            LogUtil.e(TAG, "jpgBufferToYuv decode failed");
            return null;
        }
        byte[] nv21 = bitmapToNv21(bitmap);
        bitmap.recycle();
        return nv21;
    }

    /**
     * Decodes the JPEG file and hands its NV21 frame to the callback; nothing is called when the
     * file cannot be decoded.
     */
    public static void jpegTransYuv(String path, ITransYuvCallback callback) {
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            LogUtil.e(TAG, "jpegTransYuv decode failed path:" + path);
            return;
        }
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        byte[] nv21 = bitmapToNv21(bitmap);
        bitmap.recycle();
        if (callback != null) {
            callback.onResponseData(nv21, width, height);
        }
    }

    /**
     * BT.601 full-range conversion; odd widths and heights are cut to even ones.
     */
    private static byte[] bitmapToNv21(Bitmap bitmap) {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = argb[j * width + i];
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                int y = (77 * r + 150 * g + 29 * b) >> 8;
                yuv[j * width + i] = (byte) clamp(y);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int v = ((128 * r - 107 * g - 21 * b) >> 8) + 128;
                    int u = ((-43 * r - 85 * g + 128 * b) >> 8) + 128;
                    yuv[uvIndex++] = (byte) clamp(v);
                    yuv[uvIndex++] = (byte) clamp(u);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /**
     * The largest power-of-two sample size that keeps the picture at least reqWidth x reqHeight.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the image file sampled down to about width x height; null when it is missing or
     * not an image.
     */
    public static Bitmap getFitSampleBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getFitSampleBitmap(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Writes the bitmap as PNG, creating the folder; returns whether it was written.
     */
    public static boolean saveBitmapToPng(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmapToPng failed path:" + path + "," + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
