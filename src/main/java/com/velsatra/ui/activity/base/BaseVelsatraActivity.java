/*
 * Provides a base Android activity that keeps the window full screen with hidden system bars,
 * inflates a layout chosen by the subclass, and moves a shared camera display layer as the screen
 * resumes and pauses. onCreate takes the camera model manager from GlobalManager, then
 * initActivity runs initArgs, loadLayout, inflation, initDatas and initViews in that order. On
 * resume, showDisplaySurface applies mDefaultState through setDisplayLayer; on pause,
 * hideDisplaySurface picks a state with getHideState and applies it the same way. It also builds
 * alert, input and network dialogs with a shared listener interface, hides fragments, and has
 * small helpers for backgrounds, text colors and constraint bias. Activity transition animations
 * are turned off on create, pause, finish and every startActivityForResult.
 */
package com.velsatra.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.app.BaseActivity;
import com.velsatra.sdk.app.IMSBuilder;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.utils.Constants;
import com.velsatra.ui.view.ViewUtils;

import java.lang.reflect.Field;

/**************************************************************************
 *
 * Activity的基类：BaseActivity中主要是强制屏幕全显，activity加载布局和设置显示或隐藏
 *
 ******************************************************************************/

public abstract class BaseVelsatraActivity extends BaseActivity implements View.OnSystemUiVisibilityChangeListener, IPublicResource.IString_Item_Res {
    /**
     * Layout resource id for the screen; initActivity inflates it only when it is greater than 0,
     * so returning 0 or a negative value also skips initDatas and initViews.
     */
    public abstract int loadLayout();

    public long mExitTime = 0;
    /**
     * State applied on every resume through setDefaultState; setting it to BV_NULL makes resume
     * leave the display layer untouched.
     */
    public BV_state mDefaultState = BV_state.BV_PAUSE;
    public View mRootView;
    /**
     * Assigned in onCreate before super.onCreate and initActivity; setDisplayLayer, getStateValue
     * and hasSetRelativeTo dereference it, so they must not be called before onCreate.
     */
    public CameraModelManager mCameraModelManager = null;
    /**
     * True from onResume until the next onPause.
     */
    public boolean mResumeState = false;

    /**
     * Docks the window to the bottom of the screen at the given size; the parameter x is written
     * to the vertical offset y while the horizontal offset is forced to 0. Assigning
     * FLAG_NOT_TOUCH_MODAL replaces every other window flag, so touches outside the window go to
     * windows behind it.
     */
    public void layoutHstDecorViewView(int width, int height, int x) {
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.x = 0;
        layoutParams.y = x;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    /**
     * On platform ordinal 19, a stored app pair whose two parts are both non-empty is launched
     * through a pending intent built from second and first, and the activity then finishes; with
     * an empty or absent pair it finishes as well. On any other platform the activity is not
     * finished but sent away through exitFGOperation.
     */
    public void toBackGroundApp() {
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 19:
                Pair<String, String> pair = SystemUtils.sPairAppInfo;
                if (pair != null) {
                    boolean startPluginApp = false;
                    if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(SystemUtils.sPairAppInfo.second)) {
                        startPluginApp = true;
                        GlobalManager.getApp().sendPendingIntent(AppUtils.getApplicationContext(),
                                IntentUtils.createIntent(SystemUtils.sPairAppInfo.second, SystemUtils.sPairAppInfo.first));
                    }
                    // Cleared even when one part was empty, so the same pair is never launched
                    // twice.
                    SystemUtils.sPairAppInfo = null;
                    if (startPluginApp) {
                        if (!isFinishing())
                            finish();
                        return;
                    }
                }
                if (!isFinishing())
                    finish();
                break;
            default:
                exitFGOperation();
                break;
        }
    }

    /**
     * Sends the task to the back when SystemUtils reports a second task with a non-empty name; if
     * moveTaskToBack returns false, or there is no such task, the launcher intent is sent instead
     * so the screen still leaves the foreground.
     */
    public void exitFGOperation() {
        this.overridePendingTransition(0, 0);
        Pair<String, String> pair = SystemUtils.getSecondTaskName(GlobalManager.getContent());
        if (pair != null && !TextUtils.isEmpty(pair.first)) {
            boolean state = moveTaskToBack(true);
            if (!state) {
                GlobalManager.getApp().sendPendingIntent(AppUtils.getApplicationContext(), IntentUtils.createLauncherIntent());
            }
        } else {
            GlobalManager.getApp().sendPendingIntent(AppUtils.getApplicationContext(), IntentUtils.createLauncherIntent());
        }
    }

    /**
     * Overridden only to turn off the transition animation after each start for result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(0, 0);
    }

    public boolean checkActivityInApp() {
        LogUtil.i(TAG, "checkActivityInApp function start");
        return true;
    }

    /**
     * Skips the change only when HomeReceiver.displayWindow is set and the package is in the
     * background: on ordinals 3, 20 and 21 when the camera mask is 5 or GlobalManager's product
     * check passes, and on ordinal 8 when the app package is the 3D model package. Otherwise the
     * state goes to the display processor, and BV_STOP resets the layer Z order while any other
     * state places the display under this window, named as "package/fully.qualified.ClassName".
     */
    public void setDisplayLayer(BV_state state) {
        LogUtil.i(TAG, "setDisplayLayer BV_state:" + state);
        if (HomeReceiver.displayWindow) {
            boolean isFG = SystemUtils.isPackageForeGround(AppUtils.getApplicationContext());
            switch (SystemUtils.getPlatformType().ordinal()) {
                case 3:
                case 20:
                case 21:
                    LogUtil.i(TAG, "setDisplayLayer bird view state:" + state + ",FG:" + isFG);
                    if (!isFG) {
                        int cameraMask = GlobalManager.getApp().getCameraMask();
                        if (5 == cameraMask) {
                            return;
                        }
                        if (GlobalManager.checkZestechProduct())
                            return;
                    }
                    break;
                case 8:
                    if (!isFG && AppUtils.getApplicationContext().getPackageName().equals("com.velsatra.model3d")) {
                        return;
                    }
                    break;
            }
        }
        mCameraModelManager.getDisplayProcessor().setBVState(state);
        if (BV_state.BV_STOP.equals(state)) {
            mCameraModelManager.getDisplayProcessor().resetDisplayLayerZ();
        } else {
            mCameraModelManager.getDisplayProcessor().displayUnderLayer(
                    this.getPackageName() + "/" + this.getClass().getName(), true, false);
        }
    }

    /**
     * Called from onPause; the state applied comes from getHideState.
     */
    public void hideDisplaySurface() {
        checkoutBvStateToBackstage();
    }

    /**
     * Called from onResume; applies mDefaultState unless it is BV_NULL.
     */
    public void showDisplaySurface() {
        setDefaultState();
    }

    /**
     * Final and synchronized so the init order cannot be changed by subclasses or run twice at
     * once. initArgs runs before loadLayout, so anything it sets is available when the layout id
     * is chosen.
     */
    public final synchronized void initActivity() {
        LogUtil.d(TAG, "initActivity function start");
        initArgs();
        int id = loadLayout();
        if (id > 0) {
            // Inflated without a parent and kept in mRootView before being set as the content
            // view, so initDatas and initViews can read it.
            mRootView = LayoutInflater.from(this).inflate(id, null);
            this.setContentView(mRootView);
            initDatas();
            initViews();
        }
    }

    public void initArgs() {
        Log.i(TAG, "initArgs function start");
    }

    public void initDatas() {
        Log.i(TAG, "initDatas function start");
    }

    public void initViews() {
        Log.i(TAG, "initViews function start");
    }

    /**
     * Returns BV_PAUSE while this package is in the foreground and BV_STOP otherwise.
     */
    public BV_state getBackGroundState() {
        BV_state state;
        if (SystemUtils.isPackageForeGround(this)) {
            state = BV_state.BV_PAUSE;
        } else {
            state = BV_state.BV_STOP;
        }
        LogUtil.i(TAG, "getBackGroundState state:" + state);
        return state;
    }

    /**
     * While the package is in the foreground, the current scene number from the display processor
     * is mapped back to a BV_state, so pausing for another screen of the same app keeps the
     * current scene; once the package is in the background it returns BV_STOP.
     */
    public BV_state getHideState() {
        BV_state state;
        if (SystemUtils.isPackageForeGround(this)) {
            state = BVDisplayManager.getState(getStateValue(), BV_state.class);
        } else {
            state = BV_state.BV_STOP;
        }
        LogUtil.i(TAG, "getHideState state:" + state);
        return state;
    }

    /**
     * Current scene number read from the SDK's display processor; getHideState turns it back into
     * a BV_state.
     */
    public int getStateValue() {
        return mCameraModelManager.getTordeDexSDK().getDisplayProcessor().getCurrentScene();
    }

    public void setDefaultState() {
        if (mDefaultState != BV_state.BV_NULL) {
            setDisplayLayer(mDefaultState);
        }
    }

    /**
     * Repeats the placement call of setDisplayLayer without changing the state;
     * onWindowFocusChanged calls it after focus returns and activation is confirmed.
     */
    public void hasSetRelativeTo() {
        mCameraModelManager.getDisplayProcessor().displayUnderLayer(
                this.getPackageName() + "/" + this.getClass().getName(), true, false);
    }

    /**
     * Marks one entry of a group as selected: with sels {A, B, C} and id B, B gets backGroundId
     * and A and C lose their background. If id matches no entry, every entry is cleared.
     */
    public void updateViewGroupState(int id, int sels[], int backGroundId) {
        for (int item : sels) {
            if (id == item) {
                $(item).setBackgroundResource(backGroundId);
            } else {
                $(item).setBackground(null);
            }
        }
    }

    public void checkoutBvStateToBackstage() {
        BV_state bv_state = getHideState();
        setDisplayLayer(bv_state);
    }


    /**
     * Entries in items whose view is a TextView get the selected color when their id equals idx
     * and the unselected color otherwise; other view types are skipped.
     */
    public void updateTextViewColor(int idx, int[] items) {
        for (int id : items) {
            final View mItemId = $(id);
            if (mItemId instanceof TextView) {
                ((TextView) mItemId).setTextColor(getTvColor(idx == id ? Constants.getSelColor() : Constants.getUnColor()));
            }
        }
    }

    /**
     * Each row of res holds the unselected resource at column 0 and the selected one at column 1;
     * with select true and id 2 the view at [2][index] gets res[2][1]. index is checked only
     * against the length of row 0, so every row of view must be at least that long.
     */
    public void updateFragmentBackgroud(View view[][], int res[][], int id, int index, boolean select) {
        if (view != null && res != null && id < view.length && id < res.length && index < view[0].length) {
            int selBackGrouondId = select ? res[id][1] : res[id][0];
            view[id][index].setBackgroundResource(selBackGrouondId);
        }
    }

    /**
     * Same as the full overload with no single-choice list.
     */
    public Dialog createAlertDialog(String strTitle, String strMessage, String PositiveButton,
                                    String NegativeButton, String NeutralButton, IAlertDialogListener listener) {
        return createAlertDialog(strTitle, strMessage, PositiveButton, NegativeButton, NeutralButton, null, listener);
    }

    /**
     * Shows the built dialog and hides the system bars again right after it appears.
     */
    public Dialog runningDialogShow(AlertDialog.Builder builder) {
        Dialog dialog = builder.show();
        ViewUtils.handlerHideBarView(this);
        return dialog;
    }

    /**
     * Adds only the buttons whose labels are non-empty; each button click notifies the listener
     * when it is non-null and then dismisses the dialog. The choice list starts with index 0
     * selected and reports each pick without dismissing.
     */
    private void alertDialogClick(AlertDialog.Builder builder, final IAlertDialogListener listener,
                                  String PositiveButton, String NegativeButton, String NeutralButton, String strings[]) {
        if (!TextUtils.isEmpty(PositiveButton)) {
            builder.setPositiveButton(PositiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onConfim();
                    dialog.dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(NegativeButton)) {
            builder.setNegativeButton(NegativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onCancle();
                    dialog.dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(NeutralButton)) {
            builder.setNeutralButton(NeutralButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNeutral();
                    dialog.dismiss();
                }
            });
        }
        if (strings != null && strings.length > 0) {
            builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onChoice(which);
                }
            });
        }
    }

    /**
     * Returns null without showing anything when the title is empty; otherwise the dialog is
     * already visible when returned, cannot be cancelled by back or by an outside touch, and the
     * message is set only when non-empty.
     */
    public Dialog createAlertDialog(String strTitle, String strMessage, String PositiveButton,
                                    String NegativeButton, String NeutralButton, String strings[], IAlertDialogListener listener) {
        if (TextUtils.isEmpty(strTitle))
            return null;
        AlertDialog.Builder builder = new IMSBuilder(this, getWindow());
        builder.setTitle(strTitle);
        if (!TextUtils.isEmpty(strMessage)) {
            builder.setMessage(strMessage);
        }

        alertDialogClick(builder, listener, PositiveButton, NegativeButton, NeutralButton, strings);

        builder.setCancelable(false);

        // Shown before modifyAlertSize because AlertDialog buttons and title views exist only
        // after the dialog has been shown.
        AlertDialog dialog = builder.show();
        ViewUtils.handlerHideBarView(this);
        dialog.setCanceledOnTouchOutside(false);
        // Button, title and message text are resized only when GlobalManager's product check
        // passes.
        if (GlobalManager.checkE70Product()) {
            modifyAlertSize(dialog);
        }
        return dialog;
    }

    /**
     * Callbacks for every dialog built here; implementers must provide all five, and onTextChanged
     * is used only by the input dialog while onChoice is used only when a choice list is given.
     */
    public interface IAlertDialogListener {
        void onTextChanged(String text);

        void onConfim();

        void onCancle();

        void onNeutral();

        void onChoice(int which);
    }

    /**
     * Builds and shows a dialog holding one EditText; nothing is returned and it does nothing when
     * the title is empty. listener is called without a null check in afterTextChanged, so it must
     * be non-null here.
     */
    public void createInputDialog(String strTitle, String strMessage, String PositiveButton,
                                  String NegativeButton, String NeutralButton, IAlertDialogListener listener) {
        if (TextUtils.isEmpty(strTitle))
            return;

        AlertDialog.Builder builder = new IMSBuilder(this, getWindow());
        builder.setTitle(strTitle);
        final EditText editText = new EditText(this);
        builder.setView(editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole current text after every edit, not only the changed part.
                listener.onTextChanged(s.toString());
            }
        });

        // Set even when empty, unlike createAlertDialog, which skips an empty message.
        builder.setMessage(strMessage);

        // No choice list here; cancelability and text sizes keep the builder defaults because
        // runningDialogShow does not change them.
        alertDialogClick(builder, listener, PositiveButton, NegativeButton, NeutralButton, null);

        runningDialogShow(builder);
    }

    /**
     * A null surfaceView is ignored; otherwise the callback is added, the screen is kept on while
     * the surface is shown, and the surface format is made transparent so views behind can show
     * through.
     */
    public void initSurfaceViewCB(SurfaceView surfaceView, SurfaceHolder.Callback callback) {
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(callback);
            surfaceView.setKeepScreenOn(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            surfaceView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            surfaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setVisibility(surfaceView, View.VISIBLE);
        }
    }

    public FragmentManager getActivityFragment() {
        return getSupportFragmentManager();
    }

    /**
     * isFrontDest decides between a normal commit and a commit that allows state loss; a null
     * fragment is ignored.
     */
    public void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            if (isFrontDest()) {
                transaction.commit();
            } else {
                /**
                 * 一种特殊的情况
                 * 当使用后台的activity的fragment的时候，此时会抛出一个异常
                 * 因此需要在后台的时候作出一定的相应的处理
                 * **/
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Only adds the hide step; the caller must commit the transaction.
     */
    public void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null && transaction != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * A null state becomes BV_PAUSE; the DisplayRect is stored as a Serializable under
     * "TAG_DisplayRect", so the receiver must read it with that key.
     */
    public Bundle createBundle(BV_state state) {
        state = state == null ? BV_state.BV_PAUSE : state;
        Bundle bundle = new Bundle();
        DisplayRect mDisplayRect = new DisplayRect(state);
        bundle.putSerializable("TAG_DisplayRect", mDisplayRect);
        return bundle;
    }

    /**
     * Looks up the drawable by name in the application's own package; an unknown name gives
     * identifier 0, and Resources.getDrawable throws Resources.NotFoundException for it.
     */
    public Drawable getDrawable(String name) {
        return getApplication().getResources().getDrawable(getIdentifier(getApplication(), name, "drawable"));
    }

    public static int getIdentifier(Context context, String str, String defType) {
        try {
            return context.getResources().getIdentifier(str, defType, context.getPackageName());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * view must be non-null, unlike the int overload below.
     */
    public void setBackground(View view, String imgName) {
        view.setBackground(getDrawable(imgName));
    }

    public void setImageDrawable(View view, String imgName) {
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(getDrawable(imgName));
        }
    }

    /**
     * Sets the three button texts to menuTextSize pixels, then reaches the title and message views
     * through the private field mAlert and its mTitleView and mMessageView fields. A missing field
     * or blocked access is caught and printed, and any sizes after that point are left unchanged.
     */
    public void modifyAlertSize(AlertDialog alertDialog) {
        try {
            Button positiveBt = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            Button negativeBt = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

            Button neutralBt = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);


            if (neutralBt != null) {
                neutralBt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.velsatra.sdk.R.dimen.menuTextSize));
            }

            if (positiveBt != null) {
                positiveBt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.velsatra.sdk.R.dimen.menuTextSize));
            }

            if (negativeBt != null) {
                negativeBt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.velsatra.sdk.R.dimen.menuTextSize));
            }

            Field mAlert = alertDialog.getClass().getDeclaredField("mAlert");

            mAlert.setAccessible(true);

            Object mAlertController = mAlert.get(alertDialog);

            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");

            mTitle.setAccessible(true);

            // instanceof also filters out a null field value.
            if (mTitle.get(mAlertController) instanceof TextView) {

                TextView mTitleTv = (TextView) mTitle.get(mAlertController);
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.velsatra.sdk.R.dimen.titleTextSize));
            }

            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");

            mMessage.setAccessible(true);

            if (mMessage.get(mAlertController) instanceof TextView) {

                TextView mMessageTv = (TextView) mMessage.get(mAlertController);
                mMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.velsatra.sdk.R.dimen.itemTextSize));
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks GlobalManager whether this activity class is in the foreground, matched by fully
     * qualified class name.
     */
    public boolean isFrontDest() {
        return GlobalManager.getApp().isActivityForeground(this.getClass().getName());
    }

    /**
     * Posts the connecting-to-server message through GlobalManager's toast queue.
     */
    public void handlerConnectTordedex() {
        GlobalManager.getToast().putMessage(GlobalManager.getContent(), getString(R.string.str_conncting_svr));
    }

    /**
     * Returns true when the network is down and the notice dialog was shown, so the caller should
     * stop. Confirm checks the network again and sends intent only if it is still down; cancel
     * calls the handlerNetworkCancle hook; the other callbacks do nothing.
     */
    public boolean createNetworkDialog2(final Context context, final Intent intent) {
        boolean networkConnected = true;
        if (!NetworkStateCtrl.isNetworkConnected()) {
            networkConnected = false;
            createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_notice),
                    GlobalManager.getApp().getTextString(R.string.str_network_check),
                    GlobalManager.getApp().getTextString(R.string.str_confirm),
                    GlobalManager.getApp().getTextString(R.string.str_cancle),
                    null, new IAlertDialogListener() {

                        @Override
                        public void onTextChanged(String text) {

                        }

                        @Override
                        public void onConfim() {
                            if (!NetworkStateCtrl.isNetworkConnected()) {
                                GlobalManager.getApp().sendPendingIntent(AppUtils.getApplicationContext(), intent);
                            }
                        }

                        @Override
                        public void onCancle() {
                            handlerNetworkCancle();
                        }

                        @Override
                        public void onNeutral() {

                        }

                        @Override
                        public void onChoice(int which) {

                        }
                    });
        }
        return !networkConnected;
    }

    /**
     * Same as createNetworkDialog2, except that confirming with the network up also starts a
     * server connection message when the tordedex server is not yet connected.
     */
    public boolean createNetworkDialog(final Context context, final Intent intent) {
        // Returns true when the network is down and the dialog was shown; false means the network
        // is up and no dialog appears.
        boolean networkConnected = true;
        if (!NetworkStateCtrl.isNetworkConnected()) {
            networkConnected = false;
            createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_notice),
                    GlobalManager.getApp().getTextString(R.string.str_network_check),
                    GlobalManager.getApp().getTextString(R.string.str_confirm),
                    GlobalManager.getApp().getTextString(R.string.str_cancle),
                    null, new IAlertDialogListener() {

                        @Override
                        public void onTextChanged(String text) {

                        }

                        @Override
                        public void onConfim() {
                            if (!NetworkStateCtrl.isNetworkConnected()) {
                                GlobalManager.getApp().sendPendingIntent(AppUtils.getApplicationContext(), intent);
                            } else {
                                // With the network back up, only the connecting message is shown,
                                // and only when the server connector reports no connection.
                                if (!TordedexServerConnector.getInstance().IsConnected()) {
                                    handlerConnectTordedex();
                                }
                            }
                        }

                        @Override
                        public void onCancle() {
                            handlerNetworkCancle();
                        }

                        @Override
                        public void onNeutral() {

                        }

                        @Override
                        public void onChoice(int which) {

                        }
                    });
        }
        return !networkConnected;
    }

    /**
     * Empty hook called when the network dialog is cancelled; subclasses override it to react.
     */
    public void handlerNetworkCancle() {

    }

    /**
     * Empty hook for subclasses.
     */
    public void handlerFreeMemory() {

    }

    /**
     * Reports whether the SDK was initialised, as GlobalManager records it.
     */
    public boolean checkOpenTordeDexSDK() {
        return GlobalManager.checkInitTordeDex();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before initActivity so initDatas, initViews and any
        // display call made during creation already see the manager.
        mCameraModelManager = GlobalManager.getCameraModel();
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        ViewUtils.handlerHideBarView(this);
        // The anonymous listener, not this activity's own onSystemUiVisibilityChange, is
        // registered on the decor view, and it hides the bars again whenever they become visible.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        ViewUtils.handlerHideBarView(BaseVelsatraActivity.this);
                    }
                });
        initActivity();
    }

    @Override
    public void onPause() {
        this.overridePendingTransition(0, 0);
        super.onPause();
        // Cleared before the display change, so code run from hideDisplaySurface already sees the
        // activity as not resumed.
        mResumeState = false;
        hideDisplaySurface();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before showDisplaySurface so the default state is applied with the activity marked
        // as resumed; bars are hidden again only on platform ordinals 1, 2, 20, 21 and 24.
        mResumeState = true;
        showDisplaySurface();
        switch (SystemUtils.getPlatformType().ordinal()) {
            case 1:
            case 2:
            case 20:
            case 21:
            case 24:
                ViewUtils.handlerHideBarView(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i(TAG, "onWindowFocusChanged hasFocus:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // When focus returns, bars are hidden again and, if ActivateManager reports activation,
        // the display is placed back under this window.
        if (hasFocus) {
            ViewUtils.handlerHideBarView(this);
            if (ActivateManager.getInstance().getActivated()) {
                hasSetRelativeTo();
            }
        }
    }

    /**
     * Runs only where this activity itself is registered as the listener; onCreate registers a
     * separate anonymous listener on the decor view.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        ViewUtils.hideStatusAndNavigationBar(this);
    }

    @Override
    public void finish() {
        // Turns off the closing animation after the finish request.
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Does nothing when the dialog is null or the message is empty; timer is passed on unchanged
     * to the dialog's animation timer.
     */
    public void startLinearAnimationDialog(String message, int timer, AnimationDialog dialog) {
        if (dialog != null && !TextUtils.isEmpty(message)) {
            LogUtil.i(TAG, "startLinearAnimationDialog message:" + message + ",timer:" + timer);
            dialog.setTextViewTv(message);
            dialog.startAnimTimer(timer);
        }
    }

    /**
     * The view's layout params must be ConstraintLayout params or the cast throws; value 0 puts
     * the view at the top of its vertical constraints, 1 at the bottom and 0.5 centres it.
     */
    public void setCLVerticalBias(int id, float value) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) $(id).getLayoutParams();
        params.verticalBias = value;
        $(id).setLayoutParams(params);
    }

    /**
     * Ignores a null view, unlike the name-based overload above.
     */
    public void setBackground(View view, int imgId) {
        if (view != null) {
            view.setBackgroundResource(imgId);
        }
    }

    /**
     * instanceof is false for null, so a null or non-ImageView view is ignored.
     */
    public void setImageResource(View view, int imgId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imgId);
        }
    }
}
