package com.velsatra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.velsatra.recorder.storage.manager.FreshProcessRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The start: AVMApplication from the manifest, then the launcher WelcomeActivity asks for its permissions,
 * installs its resources from the assets and tries to activate; the licence check stays in force.
 */
@RunWith(FreshProcessRunner.class)
public class WelcomeActivityTest {

    @After
    public void tearDown() {
        AppHost.stopCloud();
    }

    @Test
    public void startInstallsTheResourcesAndShowsTheActivationRefusal() throws Exception {
        AppHost.startCloud();
        WelcomeActivity welcome = AppHost.boot();
        View retry = welcome.findViewById(R.id.welcome_retry);
        assertTrue(new File(LuaParamsConstant.TORDEDEX_SETTING_FILE).isFile());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(welcome.getString(R.string.str_activate_no_request), ShadowToast.getTextOfLatestToast());
        assertFalse(ActivateManager.getInstance().getActivated());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void refusingThePermissionsEndsTheWelcomeScreen() {
        WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class).get();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(welcome.isFinishing());
    }
}
