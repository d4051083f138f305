package com.velsatra.sdk.canbus.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsatra.sdk.canbus.beans.carsignal.RearGearCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The MCU frame as CmdBeanBase.makeProtocol builds it and McuProtoHandler reads it back (no app needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class McuProtoHandlerTest {

    @Test
    public void builtFrameLayoutAndCrcRoundTrip() {
        assertEquals("CRC-16/CCITT-FALSE check value", 0x29B1, new CRCToolsA().handle("123456789".getBytes(), 9));
        RearGearCmdBean bean = new RearGearCmdBean();
        bean.setbStatus((byte) 1);
        byte[] frame = bean.makeProtocol();

        // FC, length 15 and its inverse, src 02 (app), tgt 01 (MCU), pkgid, FID A0, SID 05, status, pad, CRC, 2D
        assertEquals(15, frame.length);
        assertArrayEquals(new byte[]{(byte) 0xFC, 0x00, 0x0F, (byte) 0xFF, (byte) 0xF0, 0x02, 0x01},
                Arrays.copyOf(frame, 7));
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x05, 0x01, 0x00}, Arrays.copyOfRange(frame, 8, 12));
        int crc = new CRCToolsA().handle(frame, 12);
        assertArrayEquals(new byte[]{(byte) (crc >> 8), (byte) crc, 0x2D}, Arrays.copyOfRange(frame, 12, 15));

        final byte[][] got = new byte[2][];
        McuProtoHandler handler = new McuProtoHandler((data, pkgId) -> {
            got[0] = data;
            got[1] = new byte[]{pkgId};
        });
        assertTrue(handler.checkPkgLength(frame, 0) && handler.checkFrameCrc(frame, 15));
        handler.parseCmdPkg(frame, 15);
        assertEquals(frame[7], got[1][0]);
        assertEquals(1, ((RearGearCmdBean) CmdBeanManager.createBean(got[0])).getbStatus());

        frame[10] = 0;
        assertFalse("a changed byte must fail the CRC", handler.checkFrameCrc(frame, 15));
    }
}
