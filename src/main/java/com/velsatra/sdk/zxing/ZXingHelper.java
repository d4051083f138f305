/*
 * Turns text into a black-and-white QR bitmap, optionally with a centered logo, and reads text
 * back from barcode or QR bitmaps. Encoding goes through QRCodeWriter into a pixel array and then
 * into addLogo. Decoding copies a bitmap's pixels into a luminance source, binarizes it and hands
 * it to a ZXing reader. Every encode and decode call reads the two static hint maps filled when
 * the class loads.
 */
package com.velsatra.sdk.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

public class ZXingHelper {
    public static final String TAG = "ZXingHelper";
    /**
     * Public mutable statics shared by every call, so any entry a caller adds or changes applies
     * to all later encodes or decodes.
     */
    public static Map<EncodeHintType, Object> mEncodeMap = new ArrayMap<>();
    public static Map<DecodeHintType, Object> mDecodeMap = new ArrayMap<>();

    static {
        mDecodeMap.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mEncodeMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H is the highest QR error-correction level, which keeps the code readable when the
        // logo covers part of its center.
        mEncodeMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        mEncodeMap.put(EncodeHintType.MARGIN, 1);
    }

    /**
     * 用于生成二维码中添加logo
     *
     * @param src    二维码的bitmap
     * @param userBm 用户自定义logo的bitmap
     * @return 添加logo后的二维码
     */
    public static Bitmap addLogo(Bitmap src, Bitmap userBm) {
        if (src == null) {
            return null;
        }
        if (userBm == null) {
            return src;
        }
        //获取原图片与水印图片的宽与高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int userWidth = userBm.getWidth();
        int userHeight = userBm.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (userWidth == 0 || userHeight == 0) {
            return src;
        }

        // The scale makes the logo one fifth of the code's width: a 500-pixel code with a 50-pixel
        // logo gives 500 / 5 / 50 = 2. The height is scaled by the same width-based factor.
        float scaleFactor = srcWidth * 1.0F / 5 / userWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas cv = new Canvas(bitmap);
            cv.drawBitmap(src, 0, 0, null);
            // The scale pivots on the bitmap center, so the logo is placed as if unscaled at the
            // center, at x 225 to 275 in the example. After scaling it spans 200 to 300 and stays
            // centered.
            cv.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            cv.drawBitmap(userBm, (srcWidth - userWidth) / 2, (srcHeight - userHeight)
                    / 2, null);
            cv.save();
            cv.restore();

        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     * @param widthPix  图片宽度
     * @param logoBm    二维码中心的Logo图标（可以为null）
     * @return 返回二维码
     */
    public static Bitmap createQRImage(String content,
                                          int widthPix, Bitmap logoBm) {
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            QRCodeWriter writer = new QRCodeWriter();
            // The writer is asked for a widthPix-square matrix, so the loops below can use
            // widthPix directly as both dimensions.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    widthPix, widthPix, mEncodeMap);
            int width = widthPix;
            int height = widthPix;
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 300, the module at x 5 and y 2 goes to 2 *
                        // 300 + 5 = 605. Set modules become opaque black and the rest opaque
                        // white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBm != null) {
                // addLogo can return null if drawing fails, so a requested logo can make this
                // method return null.
                bitmap = addLogo(bitmap, logoBm);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析普通条码识图
     *
     * @param BarCodeBitmap 条码图片
     * @return the barcode text
     */
    public static String decodeBarCodeImage(Bitmap BarCodeBitmap) {
        Result result = null;
        try {
            if (BarCodeBitmap != null) {
                int width = BarCodeBitmap.getWidth(), height = BarCodeBitmap.getHeight();
                int[] pixels = new int[width * height];
                BarCodeBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                MultiFormatReader reader = new MultiFormatReader();
                // MultiFormatReader tries several barcode formats. When none is found it throws,
                // the catch logs it, result stays null and the method returns null.
                result = reader.decode(bitmap1, mDecodeMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            return result.getText();
        }
        return null;
    }

    /**
     * 解析二维码图片
     *
     * @param bitmap 二维码图片
     * @return 二维码图片中的信息字符串
     */
    public static byte[] decodeQRImage(Bitmap bitmap) {
        Result result = null;
        try {
            if (bitmap != null) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource source = new RGBLuminanceSource(
                        bitmap.getWidth(), bitmap.getHeight(), pixels);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                result = reader.decode(bitmap1, mDecodeMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] bytes = null;
        if (result != null) {
            try {
                // The bytes are ISO-8859-1 when every character fits that charset, so "abc" gives
                // 3 bytes. Otherwise the platform default charset is used. A null bitmap, a failed
                // decode or an encoding error yields null.
                if (Charset.forName("ISO-8859-1").newEncoder().canEncode(result.toString())) {
                    bytes = result.toString().getBytes("ISO-8859-1");
                } else {
                    bytes = result.toString().getBytes();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }
}
