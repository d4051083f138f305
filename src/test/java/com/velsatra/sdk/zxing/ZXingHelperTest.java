package com.velsatra.sdk.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay and activation dialogs show their URL as a QR code made by ZXingHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until AVMApplication compiles
public class ZXingHelperTest {

    @Test
    public void qrCodeOfAPayUrlDecodesBackToTheUrl() {
        String url = "http://127.0.0.1/pay?order=42";
        Bitmap code = ZXingHelper.createQRImage(url, 325, null);
        assertEquals(325, code.getWidth());
        assertEquals(url, ZXingHelper.decodeBarCodeImage(code));
    }

    @Test
    public void emptyContentGivesNoImage() {
        assertNull(ZXingHelper.createQRImage("", 325, null));
    }
}
