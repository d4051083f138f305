/*
 * Builds a bitmap of a drawable resource with a fading mirror image of its lower part underneath.
 * The source is decoded, its bottom slice is flipped vertically, both are drawn onto one taller
 * bitmap with a 20-pixel gap between them, and an alpha gradient masks the reflection.
 */
package com.velsatra.sdk.view.viewpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class ViewPageUtils {
    public static Bitmap getReverseBitmapById(Context context, int resId, float rate) {
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), resId);

        //重点：：：生成一个倒影的Bitmap
        Matrix matrix = new Matrix();
        // rate is the share of the source height to mirror, and it must keep the slice height
        // above zero and its start row at or above zero; for a 200-pixel-tall image and rate 0.5,
        // rows 100 to 199 are flipped.
        matrix.setScale(1, -1);//利用矩阵进行反转
        //这里的rate用于控制生成的Bitmap占原来的比例
        Bitmap bitmapWithReflection = Bitmap.createBitmap(photo, 0, (int) (photo.getHeight() * (1 - rate)), photo.getWidth(), (int) (photo.getHeight() * rate), matrix, false);

        //创建任意高度的Bitmap
        int blank = 20;
        Bitmap bitmapResult = Bitmap.createBitmap(photo.getWidth(), photo.getHeight() + bitmapWithReflection.getHeight() + blank, photo.getConfig());

        //将上面的两个Bitmap组合成一个Bitmap
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(photo, 0, 0, null);
        canvas.drawBitmap(bitmapWithReflection, 0, photo.getHeight() + blank, null);

        //为倒影部分添加蒙版
        Paint paint = new Paint();
        // In that example the gradient runs from opaque at y 220 to transparent at y 320, and
        // DST_IN multiplies only the pixels already there by its alpha, so the reflection fades
        // and the original above stays untouched.
        LinearGradient shader = new LinearGradient(0, photo.getHeight() + blank, 0, bitmapResult.getHeight(), 0xff000000, 0, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //获得倒影的范围
        canvas.drawRect(0, photo.getHeight() + blank, photo.getWidth(), bitmapResult.getHeight(), paint);

        return bitmapResult;
    }

}
