package com.velsatra.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import com.velsatra.AppHost;
import com.velsatra.ui.activity.AVMBVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating picture-in-picture window: the start makes it (HandlerWelcome.initFloatView); when the 360
 * screen goes to the background on an activated unit it is shown, and hidden again on return. The licence gate
 * stays in force, so the test begins behind it, at FloatingController.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingControllerTest {

    @Test
    public void theStartMakesTheFloatingWindowWhichShowsAndHides() {
        AppHost.boot();
        FloatingController floating = FloatingController.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(floating.mPIPView);
        AVMBVActivity activity = AppHost.launch(AVMBVActivity.class).get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        int before = windows.getViews().size();

        floating.showFloating(activity);
        AppHost.idle(200);
        assertEquals(before + 1, windows.getViews().size());
        floating.hideFloating();
        AppHost.idle(200);
        assertEquals(before, windows.getViews().size());
    }
}
