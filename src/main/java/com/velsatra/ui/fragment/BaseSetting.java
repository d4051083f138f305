/*
 * Runs a settings screen whose menu column picks which child settings fragment is shown beside a
 * bird-view area, and lays out the split between the two. A menu tap becomes an index through
 * mViewsResIds, and onClick(int) decides whether a password is needed: if so it opens
 * SelectPopupWindow and defers to onPopWindowClickListener, otherwise switchFragment updates the
 * highlight and adds or shows the child through one fragment transaction. miCurIndex is the entry
 * on screen, mClickIndex the one last requested (saved across instance state), and the static
 * mLastPasswordTime is shared by every instance. mViews is allocated in initArs, so initViews
 * relies on initArs having run first.
 */
package com.velsatra.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.app.IAppListener;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.util.Util;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.TordeDexApplication;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.fragment.child.BasicSettingFragment;
import com.velsatra.ui.fragment.child.BlindZoneFragment;
import com.velsatra.ui.fragment.child.CalibrationFragment;
import com.velsatra.ui.fragment.child.CarmodelFragment;
import com.velsatra.ui.fragment.child.ProjectFragment;
import com.velsatra.ui.fragment.child.SideViewFragment;
import com.velsatra.ui.fragment.child.TuningFragment;
import com.velsatra.ui.resource.ISettingConstant;
import com.velsatra.ui.resource.ISettingMenuResource;
import com.velsatra.ui.utils.Constants;
import com.velsatra.ui.view.ViewUtils;
import com.velsatra.ui.view.IOnPopWindowClickListener;
import com.velsatra.ui.view.psw.SelectPopupWindow;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseSetting extends BaseVelsatraFragment implements ISettingMenuResource, View.OnClickListener, IOnPopWindowClickListener {

    /**
     * Grid parallel to mViewsResIds: column 0 is the clickable entry, column 1 is an icon whose
     * level follows the theme and whose selected state marks the current entry, column 2 is the
     * label whose colour does the same.
     */
    public View[][] mViews = null;
    public BaseVelsatraFragment mCurFragment = null;
    public int miCurIndex = 0;

    public SelectPopupWindow menuWindow;
    /**
     * Set from outside through setInCalibCamera; onClick(3) consumes it once with compareAndSet,
     * so one reopening of calibration skips the password prompt.
     */
    public AtomicBoolean mIsInCalibCamera = null;

    @Override
    public void initArs(Bundle savedInstanceState) {
        super.initArs(savedInstanceState);
        // A rect already set is kept; otherwise the screen starts in the BV_ADJUST state.
        if (mDisplayRect == null) mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_ADJUST);
        mDefaultState = mDisplayRect.getState();
        // The column count comes from the first row, so every row of mViewsResIds is expected to
        // have the same length and there must be at least one row.
        mViews = new View[mViewsResIds.length][mViewsResIds[0].length];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mIsInCalibCamera = new AtomicBoolean(false);
        miCurIndex = 0;
        mClickIndex = miCurIndex;
    }

    @Override
    public void initViews() {
        super.initViews();
        resumeUiViewSize();
        initSubViews(mViews, mViewsResIds);
        for (int i = 0; i < mViews.length; ++i) {
            mViews[i][0].setOnClickListener(this);
            ViewUtils.setLevelInBack(mViews[i][1], Constants.THEME_ID);
        }
        $(R.id.back_view).setOnClickListener(this);
    }

    /**
     * Default weights are TordeDex_Size and its remainder, e.g. 0.6 gives 0.6 for the menu and 0.4
     * for the bird view; at 90 degree rotation, platform ordinals 2, 7 and 8 use 0.54/0.46 and
     * ordinals 1 and 3 use 0.495/0.505.
     */
    private void resumeUiViewSize() {
        LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, TordeDexApplication.TordeDex_Size);
        LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f - TordeDexApplication.TordeDex_Size);

        if (ScreenParam.screenRotation == Surface.ROTATION_90) {
            // split ratio between menu and bird view depends on the platform
            switch (SystemUtils.getPlatformType().ordinal()) {
                case 2:
                case 7:
                case 8: {
                    LP1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.54f);
                    LP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.46f);
                    $(R.id.activity_menu_setting).setLayoutParams(LP1);
                    $(R.id.activity_menu_bird_view).setLayoutParams(LP2);
                    SystemUtils.checkMingShangProduct();
                    return;
                }

                case 1:
                case 3: {
                    LP1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.495f);
                    LP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.505f);
                    break;
                }

                default:
                    break;
            }
        }
        $(R.id.activity_menu_setting).setLayoutParams(LP1);
        $(R.id.activity_menu_bird_view).setLayoutParams(LP2);
        SystemUtils.checkMingShangProduct();
    }

    // 切换界面，隐藏fragment
    public void hideChildFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Map.Entry<Integer, String> entry : ISettingConstant.FragmentMap.entrySet()) {
            BaseVelsatraFragment fragment = getFragment(entry.getKey());
            hideFragment(fragment, transaction);
        }
        transaction.commitAllowingStateLoss();
    }

    private void addFragment() {
        // Indices outside 0 to FragmentMap.size()-1 are ignored.
        if (miCurIndex < 0 || miCurIndex >= ISettingConstant.FragmentMap.size()) return;
        BaseVelsatraFragment fragment = getFragment(miCurIndex);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A first visit adds the new fragment under its FragmentMap tag so getFragment can find it
        // later by that tag; later visits only show it again.
        if (fragment == null) {
            fragment = createBaseFragment(miCurIndex);
            String tag = ISettingConstant.FragmentMap.get(miCurIndex);
            transaction.add(R.id.activity_setting_fragment_layout, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Hiding the previous child in the same transaction makes the swap a single commit.
        if (mCurFragment != fragment) {
            hideFragment(mCurFragment, transaction);
            mCurFragment = fragment;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each known index gets its fragment plus a bundle carrying the display state it should use;
     * any other index, 6 included, returns null.
     */
    public BaseVelsatraFragment createBaseFragment(int index) {
        Fragment newFragment = null;
        BVDisplayManager.BV_state state;
        switch (index) {
            case 4: {
                newFragment = new SideViewFragment();
                state = BVDisplayManager.BV_state.SHOW_SV;
                break;
            }
            case 7: {
                newFragment = new TuningFragment();
                state = BVDisplayManager.BV_state.BV_ADJUST;
                break;
            }
            case 3: {
                newFragment = new CalibrationFragment();
                state = BVDisplayManager.BV_state.BV_ADJUST;
                break;
            }
            case 1: {
                newFragment = new CarmodelFragment();
                state = BVDisplayManager.BV_state.BV_VEHICLE;
                break;
            }
            case 2: {
                newFragment = new ProjectFragment();
                state = BVDisplayManager.BV_state.BV_PROJECT;
                break;
            }
            case 5: {
                newFragment = new BlindZoneFragment();
                state = BVDisplayManager.BV_state.BV_ADJUST;
                break;
            }
            case 0: {
                newFragment = new BasicSettingFragment();
                state = BVDisplayManager.BV_state.BV_ADJUST;
                break;
            }
            default:
                return null;
        }
        newFragment.setArguments(createBundle(state));
        return (BaseVelsatraFragment) newFragment;
    }

    /**
     * Returns null when the index has no tag or no fragment with that tag has been added yet.
     */
    public BaseVelsatraFragment getFragment(int index) {
        String value = ISettingConstant.FragmentMap.get(index);
        if (!TextUtils.isEmpty(value)) {
            return (BaseVelsatraFragment) findFragmentByTag(value);
        }
        return null;
    }

    public void updateViewsBackground(int index, boolean sel) {

        LogUtil.i(TAG, "updateViewsBackground index:" + index + ",select:" + sel);

        // Out-of-range indices are ignored, so callers may pass an unvalidated index.
        if (index >= mViews.length || index < 0) return;
        if (mViews[index][2] instanceof TextView) {
            ((TextView) mViews[index][2]).setTextColor(getTvColor(sel ? Constants.getSelColor() : Constants.getUnColor()));
        }
        if (mViews[index][1] instanceof ImageView) {
            ((ImageView) mViews[index][1]).setSelected(sel);
        }
    }

    @Override
    public void hideDisplayStateView() {
        if (menuWindow != null && menuWindow.isShowing())
            menuWindow.dismiss();
        updateViewsBackground(miCurIndex, false);
        if (mCurFragment != null) {
            hideChildFragment();
        }
        mCurFragment = null;
        // Indices 2, 3, 4, 5 and 7 fall back to 0, so the password exemptions in onClick(int),
        // which depend on miCurIndex, no longer treat the hidden screen as the current one.
        miCurIndex = (miCurIndex == 2 || miCurIndex == 3 ||
                miCurIndex == 4 || miCurIndex == 5 ||
                miCurIndex == 7) ? 0 : miCurIndex;
        super.hideDisplayStateView();
    }

    @Override
    public void resumeDisplayView() {
        // Reopens the last requested entry; if the calibration child exists and the calib-camera
        // flag is set, entry 3 is reopened instead and onClick(3) clears the flag.
        if (!isResumeDisplayView()) return;
        int newIndex = mClickIndex;
        if (getFragment(3) instanceof CalibrationFragment) {
            if (mIsInCalibCamera.get()) {
                newIndex = 3;
            }
        }
        onClick(newIndex);
    }

    public void setInCalibCamera(boolean isEnable) {
        // Created here as well, since this may be called before initDatas has made the flag.
        if (mIsInCalibCamera == null) {
            mIsInCalibCamera = new AtomicBoolean(false);
        }
        mIsInCalibCamera.set(isEnable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The requested index round-trips under the key "miCurIndex" even though it is
            // mClickIndex that is stored.
            mClickIndex = savedInstanceState.getInt("miCurIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("miCurIndex", mClickIndex);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.back_view) {
            // getClickIndex yields 0 for an id missing from mViewsResIds, so an unmatched view
            // opens entry 0.
            mClickIndex = getClickIndex(v.getId());
            onClick(mClickIndex);
        } else {
            handlerBackup();
        }
    }

    /**
     * E70 products go back on a single tap; others need two taps under 400 ms apart, e.g. taps at
     * 1000 and 1300 ms (gap 300) go back, while the first tap only records its time.
     */
    public void handlerBackup() {
        if (GlobalManager.checkE70Product()) {
            getActivity().onBackPressed();
        } else {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) < 400) {
                getActivity().onBackPressed();
            }
            mLastClickTime = currentTime;
        }
    }

    private int getClickIndex(int resId) {
        int index = 0;
        for (int i = 0; i < mViewsResIds.length; ++i) {
            if (resId == mViewsResIds[i][0]) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int mClickIndex = 0;
    public long mLastClickTime;
    public float mTouchX;
    /**
     * Static, so one password entry unlocks the gated entries for every instance in the process.
     */
    public static long mLastPasswordTime;

    // an entered password stays valid for 6 minutes on E70 products, otherwise for 2 hours
    public void onClick(int index) {
        LogUtil.i(TAG, "onClick.index:" + index + ",miCurIndex:" + miCurIndex + ",mClickIndex:" + mClickIndex);

        switch (index) {
            case 7: {
                long duration = GlobalManager.checkE70Product() ? 360 * 1000 : 120 * 60 * 1000;
                if (miCurIndex != 3 && ((System.currentTimeMillis() - mLastPasswordTime) >= duration)) {
                    inoutPsw();
                    return;
                }
                break;
            }
            case 4:
            case 5: {
                long duration = GlobalManager.checkE70Product() ? 360 * 1000 : 120 * 60 * 1000;
                if (miCurIndex != 2 && ((System.currentTimeMillis() - mLastPasswordTime) >= duration)) {
                    inoutPsw();
                    return;
                }
                break;
            }
            case 3: {
                long duration = GlobalManager.checkE70Product() ? 360 * 1000 : 120 * 60 * 1000;
                if (!mIsInCalibCamera.compareAndSet(true, false)) {
                    // Tapping calibration while it is already shown does nothing.
                    if (miCurIndex == index)
                        return;
                    if ((System.currentTimeMillis() - mLastPasswordTime) >= duration) {
                        inoutPsw();
                        return;
                    }
                }
                break;
            }
            case 2: {
                long duration = GlobalManager.checkE70Product() ? 360 * 1000 : 120 * 60 * 1000;
                if ((miCurIndex != 4 && miCurIndex != 5) &&
                        ((System.currentTimeMillis() - mLastPasswordTime) >= duration)) {
                    inoutPsw();
                    return;
                }
                break;
            }
            case 1:
            case 0:
            default:
                break;
        }
        // mClickIndex still holds the requested index when a prompt is shown, which the popup
        // callback later relies on.
        switchFragment(index);
    }

    /**
     * Hides the soft keyboard, creates the popup once with this fragment as its listener, then
     * shows it.
     */
    private void inoutPsw() {
        Util.hideSoftInputMethod(mContext, getActivity().getWindow().getDecorView());
        if (menuWindow == null) {
            menuWindow = new SelectPopupWindow(getActivity(), this);
        }
        showPopWindowRangle(menuWindow);
    }

    private void switchFragment(int newIndex) {
        // A result of 2 finishes the hosting activity, 0 swaps the child normally, and 3 matches
        // no case, so nothing changes here.
        switch (checkoutTWSideView(newIndex)) {
            case 1: {
                hideFragment(mActivitytManager, this);
                // falls through
            }
            case 2: {
                getActivity().finish();
                break;
            }
            case 0: {
                // The old entry is unhighlighted before miCurIndex changes, because addFragment
                // and the second highlight both read the new miCurIndex.
                updateViewsBackground(miCurIndex, false);
                miCurIndex = newIndex;
                addFragment();
                updateViewsBackground(miCurIndex, true);
                break;
            }
        }
    }

    @Override
    public void onPopWindowClickListener(String pwd, boolean isComfirmon) {
        // Only confirmations for gated indices act: a matching password stamps mLastPasswordTime
        // and switches; a wrong one shows an error toast; an empty or wrong one then falls to
        // resumeDefalut.
        if (isComfirmon) {
            switch (mClickIndex) {
                case 3:
                case 2:
                case 5:
                case 4:
                case 7: {
                    if (!TextUtils.isEmpty(pwd)) {
                        if (pwd.equals(GlobalManager.getUserPwd())) {
                            mLastPasswordTime = System.currentTimeMillis();
                            switchFragment(mClickIndex);
                            return;
                        } else {
                            GlobalManager.getToast().putMessageInTop(GlobalManager.getContent(), getString(R.string.str_input_error));
                        }
                    }
                    resumeDefalut();
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * If no registered child is visible and this fragment is not hidden, entry 0 is opened;
     * otherwise mClickIndex is reset to miCurIndex, dropping the refused request.
     */
    private void resumeDefalut() {
        int index = 1;
        for (Map.Entry<Integer, String> entry : ISettingConstant.FragmentMap.entrySet()) {
            Fragment fragment = findFragmentByTag(entry.getValue());
            if (fragment != null && !fragment.isHidden()) {
                index = 0;
            }
        }
        if ((isHidden() ? 0 : index) != 0) {
            mClickIndex = 0;
            onClick(mClickIndex);
        } else {
            mClickIndex = miCurIndex;
        }
    }


    /**
     * Only index 4 with a non-empty product code leaves this screen: platform ordinal 0 returns 0,
     * any other ordinal either switches views in-place for the listed models or launches a
     * separate activity, then returns 2 if the host's simple name contains "NaviActivity", else 3.
     */
    public int checkoutTWSideView(int index) {
        if (index == 4) {
            String supportCarModel = GlobalManager.getAvmProductCod();
            if (!TextUtils.isEmpty(supportCarModel)) {
                switch (SystemUtils.getPlatformType().ordinal()) {
                    case 0: {
                        break;
                    }
                    case 1:
                    case 2: {
                        if (!checkoutToBaios360(supportCarModel)) {
                            toTopwayActivity();
                        }
                        return getActivity().getClass().getSimpleName().contains("NaviActivity") ? 2 : 3;
                    }
                    default: {
                        if (!checkoutToBaios360(supportCarModel)) {
                            toAvmActivity();
                        }
                        return getActivity().getClass().getSimpleName().contains("NaviActivity") ? 2 : 3;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Matching any of the three substrings returns true even when the fragment is not added, so
     * the caller launches no activity in that case.
     */
    public boolean checkoutToBaios360(String supportCarModel) {
        if (supportCarModel.contains("T7_Baios_App") || supportCarModel.contains("T7_Velsatra") || supportCarModel.contains("XYAUTO_LENOVO")) {
            if (isAdded()) {
                FragmentActivity activity = getActivity();
                if (activity instanceof IAppListener.IActivityNotification) {
                    HomeReceiver.mShowDialog = 1;
                    mClickIndex = 0;
                    ((IAppListener.IActivityNotification) activity).switch360View();
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Clears the old highlight, then routes through onClick(int) so the password rules still
     * apply.
     */
    public void switchTuning() {
        LogUtil.i(TAG, "switchTuning function start");

        updateViewsBackground(mClickIndex, false);
        mClickIndex = 7;
        onClick(mClickIndex);
    }

    public void switchProject() {
        LogUtil.i(TAG, "switchProject.mClickIndex:" + mClickIndex);
        mClickIndex = 2;
        onClick(mClickIndex);
    }

    public void switchBlindZone() {
        LogUtil.i(TAG, "switchBlindZone function start");

        updateViewsBackground(mClickIndex, false);
        mClickIndex = 5;
        onClick(mClickIndex);
    }

    public void switchCalibration() {
        updateViewsBackground(mClickIndex, false);
        mClickIndex = 3;
        onClick(mClickIndex);
    }

    public void switchSideView() {
        updateViewsBackground(mClickIndex, false);
        mClickIndex = 4;
        onClick(mClickIndex);
    }

    /**
     * The target class is looked up by name at runtime; if it is missing, the stack trace is
     * printed and nothing is launched, though mShowDialog is already set.
     */
    public void toTopwayActivity() {
        HomeReceiver.mShowDialog = 1;
        try {
            Intent intent = IntentUtils.createIntent(Class.forName("com.velsatra.ui.activity.TopwayBVActivity"));
            intent.putExtra("TAG_SIDEVIEW", 1);
            GlobalManager.getApp().sendPendingIntent(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void toAvmActivity() {
        HomeReceiver.mShowDialog = 1;
        try {
            Intent intent = IntentUtils.createIntent(Class.forName("com.velsatra.ui.activity.AVMBVActivity"));
            GlobalManager.getApp().sendPendingIntent(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
