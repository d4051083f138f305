package com.velsatra.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.ui.activity.AVMBVActivity;
import com.velsatra.ui.activity.NaviActivity;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.activity.WelcomeActivity;
import com.velsatra.ui.fragment.child.BasicSettingFragment;
import com.velsatra.ui.fragment.child.ProjectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The settings screen (NaviActivity): its pages, the password that guards pages 2 to 5 and 7, the CoolPlay page. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @After
    public void tearDown() {
        AppHost.stopCloud();
        HomeReceiver.mShowDialog = 0;
    }

    @Test
    public void settingsOpenOnTheBasicPageWhileTheUnactivatedUnitIsSentToWelcome() throws Exception {
        NaviActivity activity = SettingsScreens.open(2);
        BaseSetting settings = SettingsScreens.settings(activity);
        assertTrue(settings.getFragment(0) instanceof BasicSettingFragment);
        assertTrue(AppHost.visibleTexts(settings.getView()).contains(activity.getString(R.string.str_version)));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordPopupRefusesAWrongPasswordAndOpensThePageOnTheRightOne() throws Exception {
        BaseSetting settings = SettingsScreens.settings(SettingsScreens.open(2));
        BaseSetting.mLastPasswordTime = 0;
        settings.$(R.id.activity_menu_set_project_parent).performClick();
        assertTrue(settings.menuWindow.isShowing());
        enter(settings, "1234");
        assertFalse(settings.menuWindow.isShowing());
        assertNull(settings.getFragment(2));
        assertEquals(settings.getString(R.string.str_input_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.miCurIndex);

        settings.$(R.id.activity_menu_set_project_parent).performClick();
        enter(settings, "4321");
        assertTrue(settings.getFragment(2) instanceof ProjectFragment);
        assertFalse(settings.getFragment(2).isHidden());
    }

    @Test
    public void aPasswordHoldsTwoHoursAndTheProjectPageLeadsToSideViewWithoutIt() throws Exception {
        NaviActivity activity = SettingsScreens.open(2);
        BaseSetting settings = SettingsScreens.settings(activity);
        BaseSetting.mLastPasswordTime = System.currentTimeMillis() - 7200_000 + 60_000;
        settings.switchProject();
        AppHost.idle(500);
        assertNull(settings.menuWindow);
        assertEquals(2, settings.miCurIndex);

        BaseSetting.mLastPasswordTime = System.currentTimeMillis() - 7200_000 - 1000;
        settings.switchSideView(); // from the project page: no prompt; on this Qualcomm unit it opens over the 360 view
        AppHost.idle(500);
        assertNull(settings.getFragment(4));
        assertTrue(activity.isFinishing());
        assertEquals(1, HomeReceiver.mShowDialog);
        assertEquals(AVMBVActivity.class.getName(), // sent as the app's PendingIntent
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        settings.hideDisplayStateView(); // leaving the screen falls back to the basic page
        assertEquals(0, settings.miCurIndex);
        settings.switchProject();
        assertTrue(settings.menuWindow.isShowing());
        assertEquals(0, settings.miCurIndex);
    }

    @Test
    public void coolPlayPageOpensFromTheIntentAndTakesEveryTouch() throws Exception {
        NaviActivity activity = SettingsScreens.open(3);
        CoolPlayFragment page = (CoolPlayFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_COOLPLAY");
        assertFalse(page.isHidden());
        AtomicBoolean viewTouched = new AtomicBoolean();
        page.mTouchView.setOnTouchListener((v, e) -> viewTouched.getAndSet(true));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 640, 360, 0)));
        assertFalse(viewTouched.get()); // the bird view presenter has it, not a view of the page
    }

    static void enter(BaseSetting settings, String password) {
        settings.menuWindow.mPswEdit.setText(password);
        settings.menuWindow.mView.findViewById(R.id.popup_psw_confirm).performClick();
        AppHost.idle(1000);
    }
}
