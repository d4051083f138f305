package com.velsatra.sdk.activate;

import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;

import com.velsatra.AppHost;
import com.velsatra.pattern.HandlerWelcome;
import com.velsatra.sdk.activate.ActivateManager.ACTIVATE_RESULT;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.tordedex.constant.LuaParamsConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Activation by payment, as the welcome screen's worker runs it, against the licence stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivateManagerTest {
    final List<Object> replies = new CopyOnWriteArrayList<>();
    volatile String order;
    volatile String payUrl;

    @After
    public void tearDown() throws Exception {
        CloudHost.stop();
    }

    @Test
    public void anActivationOrderStaysUnpaidAndEvenPaidTheServerRefusesTheLicence() throws Exception {
        CloudHost.deviceId();
        AppHost.startCloud();
        HandlerWelcome welcome = new HandlerWelcome(new HandlerWelcome.IInitLoad360Listener() {
            @Override
            public void onResourceInitDone(boolean needReloadTordeDex) {
            }

            @Override
            public void onReplyActivate(Object result) {
                replies.add(result);
            }

            @Override
            public void onRequestPermissions() {
            }

            @Override
            public void onOrderCreated(String sn, String url, int code) {
                payUrl = url;
                order = sn;
            }
        });
        welcome.start();
        try {
            assertTrue(waitFor(welcome::isReady, 5000));
            welcome.requestPayActivate(); // the "activate by pay" dialog's confirm
            assertTrue(waitFor(() -> order != null, 10000));
            assertTrue(payUrl, payUrl.contains(order));
            assertTrue(replies.contains(ACTIVATE_RESULT.CREATING_ORDER));
            waitFor(() -> false, 1500);
            assertFalse("an unpaid order activates nothing", ActivateManager.getInstance().getActivated());
            assertFalse(replies.contains(ACTIVATE_RESULT.LICENSE_ZERO));

            assertTrue(AppHost.cloud.markPaid(order)); // the buyer pays
            assertTrue(waitFor(() -> replies.contains(ACTIVATE_RESULT.LICENSE_ZERO), 10000));
            assertFalse(ActivateManager.getInstance().getActivated());
            assertFalse(new File(LuaParamsConstant.mLicenseFile).exists());
        } finally {
            welcome.quitSafely();
        }
    }
}
