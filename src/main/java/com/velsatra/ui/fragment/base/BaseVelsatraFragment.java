/*
 * Provides a base for fragments that bind a display state to the fragment lifecycle, plus helpers
 * for dialogs, child fragments, popups and RecyclerView updates. A DisplayRect stored under
 * "TAG_DisplayRect" is read from the arguments in onAttach through initArs, replaced from saved
 * state in onActivityCreated, and written back in onSaveInstanceState. Its state seeds
 * mDefaultState. On resume or unhide, showDisplayStateView runs checkDefaultState and then the
 * subclass's resumeDisplayView. On pause, pauseDisplayStateView clears the rect's initialized
 * flag, so the next show starts from BV_PAUSE. Subclasses supply the layout id and
 * resumeDisplayView, and push the chosen state to the display processor with setDisplayState or
 * setDisplayLayer.
 */
package com.velsatra.ui.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.model.data.javabean.BeanDataBase;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.app.BaseFragment;
import com.velsatra.sdk.app.IAppListener;
import com.velsatra.sdk.app.IMSBuilder;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.view.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete fragments must provide getLayoutId and resumeDisplayView; everything else has a working
 * default or an empty hook.
 */
public abstract class BaseVelsatraFragment extends BaseFragment implements IAppListener.IFragmentDispatchTouch {
    /**
     * Filled by initDatas during onCreate; getCurState, setDisplayLayer and setDisplayState
     * dereference it, so they need onCreate to have run.
     */
    public CameraModelManager mCameraModelManager = null;
    /**
     * The manager that holds this fragment, taken in onCreate; child fragments go through
     * mFragmentManager instead.
     */
    public FragmentManager mActivitytManager = null;
    public FragmentManager mFragmentManager = null;
    /**
     * Inflated only on the first onCreateView and reused on later view creations.
     */
    public View mRootView;
    /**
     * Set from GlobalManager.getContent() in onAttach, not from the context passed to onAttach.
     */
    public Context mContext;
    public DisplayRect mDisplayRect = null;
    public BV_state mDefaultState = null;
    /**
     * Becomes true at the end of the first onCreateView; this class never sets it back to false.
     * Hide and show handling is skipped until then.
     */
    public boolean mIsCreated = false;
    /**
     * One-shot request consumed by checkDefaultState, which then forces BV_PAUSE once.
     */
    public boolean mPauseOnNext = false;

    /**
     * Callbacks for the dialog helpers. The button handlers call the matching method only when a
     * listener was given.
     */
    public interface IAlertDialogListener {
        void onConfim();

        void onCancle();

        void onNeutral();

        void onChoice(int which);

        void onTextChanged(String text);
    }

    public abstract int getLayoutId();

    /**
     * The base implementation reports every event as not handled by returning false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView function start");
        // A view can have only one parent, so a reused root must be detached from its old
        // container before the framework attaches it again; otherwise adding it throws
        // IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // The root is forced to MATCH_PARENT in both directions only when
        // ScreenParam.screenRotation is not 1 and full screen is not prohibited.
        if (1 != ScreenParam.screenRotation) {
            if (!HomeReceiver.sProhibitFullScreen) {//允许全屏
                mRootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // initViews runs before mIsCreated is set, so visibility callbacks during it still see an
        // uncreated fragment.
        initViews();
        mFragmentManager = getChildFragmentManager();
        mIsCreated = true;
        return mRootView;
    }

    public void initViews() {
        LogUtil.i(TAG, "initViews function start");
    }

    /**
     * Typed lookup inside mRootView; the result type is inferred at the call site. It must only be
     * called after onCreateView has set mRootView, or it throws NullPointerException.
     */
    @Override
    public <T extends View> T $(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Guards the helpers below that call getActivity(), which returns null once the fragment is
     * detached.
     */
    public boolean checkAddedToActivity() {
        return isAdded() && (getActivity() != null);
    }

    /**
     * Called from onCreate, so the camera manager is available before the view exists.
     */
    public void initDatas() {
        LogUtil.i(TAG, "initData function start");
        mCameraModelManager = CameraModelManager.getInstance();
    }

    /**
     * Resolves each resource id to its string in the same order, so two ids give a two-element
     * array. A null or empty input returns null, not an empty array.
     */
    public String[] conversionIntToString(int[] stringId) {
        if (stringId == null || stringId.length <= 0) return null;
        String[] strings = new String[stringId.length];
        for (int i = 0; i < stringId.length; i++) {
            strings[i] = getString(stringId[i]);
        }
        return strings;
    }

    /**
     * Returns null without showing anything when the title is empty. The message is optional, and
     * a button appears only for a non-empty label. The dialog is already showing when it is
     * returned.
     */
    public Dialog createAlertDialog(String title, String message, String positiveMsg, String negativeMsg,
                                       String neutralMsg, final IAlertDialogListener listener) {
        if (TextUtils.isEmpty(title)) return null;

        // getActivity() is dereferenced here, so the fragment must be attached when this runs.
        AlertDialog.Builder builder = new IMSBuilder(getActivity(), getActivity().getWindow());
        builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        alertDialogClick(builder, listener, positiveMsg, negativeMsg, neutralMsg);
        return runningDialogShow(builder);
    }

    /**
     * Every item starts unchecked because a new boolean array defaults to false. Items are set
     * only for a non-empty array, and no neutral button is offered.
     */
    public Dialog createMutiCheckBoxAlertDialog(String title, DialogInterface.OnMultiChoiceClickListener listener,
                                                   String[] message,
                                                   final IAlertDialogListener dialogListener,
                                                   String positiveMsg,
                                                   String negativeMsg) {
        if (TextUtils.isEmpty(title)) return null;

        AlertDialog.Builder builder = new IMSBuilder(getActivity(), getActivity().getWindow());
        builder.setTitle(title);
        if (message != null && message.length > 0) {
            builder.setMultiChoiceItems(message, new boolean[message.length], listener);
        }

        alertDialogClick(builder, dialogListener, positiveMsg, negativeMsg, null);
        return runningDialogShow(builder);
    }

    public Dialog createSingleChoiceAlertDialog(String title, String[] message,
                                                   String positiveMsg, String negativeMsg,
                                                   final IAlertDialogListener listener) {
        if (TextUtils.isEmpty(title)) return null;

        AlertDialog.Builder builder = new IMSBuilder(getActivity(), getActivity().getWindow());
        builder.setTitle(title);

        // Index 0 is preselected. Each tap reports its index through onChoice, null-guarded;
        // onConfim does not carry the selection.
        builder.setSingleChoiceItems(message, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onChoice(which);
            }
        });

        alertDialogClick(builder, listener, positiveMsg, negativeMsg, null);
        return runningDialogShow(builder);
    }

    /**
     * Builds a dialog whose only content view is a new EditText, with an optional message and up
     * to three buttons.
     */
    public Dialog createInputDialog(String title, String message,
                                       String positiveMsg, String negativeMsg,
                                       String neutralMsg, final IAlertDialogListener listener) {
        if (TextUtils.isEmpty(title)) return null;

        AlertDialog.Builder builder = new IMSBuilder(getActivity(), getActivity().getWindow());
        builder.setTitle(title);
        EditText input = new EditText(getActivity());
        //输入框添加到Builder里
        builder.setView(input);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Sends the whole current text after every edit. The listener is called here without a
            // null check, so callers must pass a non-null listener.
            @Override
            public void afterTextChanged(Editable editable) {
                listener.onTextChanged(editable.toString());
            }
        });

        builder.setMessage(message);

        alertDialogClick(builder, listener, positiveMsg, negativeMsg, neutralMsg);
        return runningDialogShow(builder);
    }

    /**
     * Adds each button only if its label is non-empty. For example, positive "OK" with negative ""
     * yields a single button. Each handler notifies the listener first and then dismisses the
     * dialog.
     */
    private void alertDialogClick(AlertDialog.Builder builder, final IAlertDialogListener listener,
                                  String positiveMsg, String negativeMsg, String neutralMsg) {
        if (!TextUtils.isEmpty(positiveMsg)) {
            builder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onConfim();
                    dialog.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(negativeMsg)) {
            builder.setNegativeButton(negativeMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onCancle();
                    dialog.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(neutralMsg)) {
            builder.setNeutralButton(neutralMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNeutral();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application-level context is kept instead of the attaching activity, so mContext
        // does not hold the activity.
        mContext = GlobalManager.getContent();
        // Arguments are read at attach time, before onCreate and before any saved state is
        // restored.
        initArs(getArguments());
    }

    /**
     * Null arguments leave both fields untouched. A missing or non-DisplayRect entry keeps any
     * existing rect, or else creates one in BV_PAUSE. mDefaultState then mirrors the rect's state.
     */
    public void initArs(Bundle arguments) {
        LogUtil.i(TAG, "initArs function start");
        if (arguments != null) {
            Serializable object = arguments.getSerializable("TAG_DisplayRect");
            if (object instanceof DisplayRect) {
                mDisplayRect = (DisplayRect) object;
            }

            if (mDisplayRect == null) {
                mDisplayRect = new DisplayRect(BV_state.BV_PAUSE);
            }

            mDefaultState = mDisplayRect.getState();
        }
    }

    /**
     * Reads the live scene from the display processor, so it reflects the device rather than this
     * fragment's stored state.
     */
    public int getCurState() {
        return mCameraModelManager.getDisplayProcessor().getCurrentScene();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivitytManager = getFragmentManager();
        initDatas();
    }

    /**
     * Saved state wins over the arguments. If the bundle holds no DisplayRect, the rect from
     * initArs is kept. A freshly created fallback is marked uninitialized, so the first show picks
     * BV_PAUSE.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onActivityCreated function start");
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Object object = savedInstanceState.getSerializable("TAG_DisplayRect");
            if (object instanceof DisplayRect) {
                mDisplayRect = (DisplayRect) savedInstanceState.getSerializable("TAG_DisplayRect");
            }

            if (mDisplayRect == null) {
                mDisplayRect = new DisplayRect(BV_state.BV_PAUSE);
                mDisplayRect.setInitialized(false);
            }

            mDefaultState = mDisplayRect.getState();
        }
        LogUtil.i(TAG, "onActivityCreated.mDisplayRect:" + mDisplayRect.toString());
    }

    /**
     * Fills in BV_PAUSE and a rect when they are missing, so a DisplayRect is always stored for
     * onActivityCreated to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDefaultState == null) {
            mDefaultState = BV_state.BV_PAUSE;
        }
        if (mDisplayRect == null) {
            mDisplayRect = new DisplayRect(mDefaultState);
        }
        LogUtil.i(TAG, "onSaveInstanceState.mDisplayRect:" + mDisplayRect.toString());
        outState.putSerializable("TAG_DisplayRect", mDisplayRect);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause clears the rect's initialized flag through this call, which decides what the
        // next resume shows.
        pauseDisplayStateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        showDisplayStateView();
    }

    /**
     * Visibility changes before the first view creation are ignored, because the subclass views do
     * not exist yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.i(TAG, "onHiddenChanged function ishide:" + hidden + ",mIsCreated:" + mIsCreated);
        super.onHiddenChanged(hidden);
        if (!mIsCreated) return;
        if (hidden) {
            hideDisplayStateView();
        } else {
            showDisplayStateView();
        }
    }

    /**
     * Hides only a created, visible fragment, so a fragment that is already hidden is not hidden
     * again. Clearing initialized afterwards makes the next checkDefaultState choose BV_PAUSE.
     */
    public void pauseDisplayStateView() {
        if (mIsCreated && !isHidden()) {
            hideDisplayStateView();
        }
        if (mDisplayRect == null) {
            mDisplayRect = new DisplayRect(BV_state.BV_PAUSE);
        }
        mDisplayRect.setInitialized(false);
    }

    /**
     * Hook for subclasses; the base only logs.
     */
    public void hideDisplayStateView() {
        LogUtil.i(TAG, "hideDisplayStateView function start hide:" + isHidden());
    }

    /**
     * checkDefaultState must run before resumeDisplayView, so the subclass sees the state chosen
     * for this show. The bars are hidden again afterwards.
     */
    public void showDisplayStateView() {
        LogUtil.i(TAG, "showDisplayStateView isHide:" + isHidden());
        checkDefaultState();
        resumeDisplayView();
        if (getActivity() instanceof AppCompatActivity) {
            ViewUtils.handlerHideBarView((AppCompatActivity) getActivity());
        }
    }

    /**
     * Empty hook for subclasses that receive a captured frame.
     */
    public void setScreenShot(Bitmap bitmap) {
    }

    /**
     * Trace: after a pause, initialized is false, so mDefaultState becomes BV_PAUSE and the flag
     * is set. A second call without a pause in between takes the rect's own state. A pending
     * mPauseOnNext overrides either result once. With no rect, mDefaultState changes only through
     * that flag.
     */
    public void checkDefaultState() {
        if (mDisplayRect != null) {
            mDefaultState = mDisplayRect.getInitialized() ? mDisplayRect.getState() : BV_state.BV_PAUSE;
            if (!mDisplayRect.getInitialized()) {
                mDisplayRect.setInitialized(true);
            }
        }

        if (mPauseOnNext) {
            mPauseOnNext = false;
            mDefaultState = BV_state.BV_PAUSE;
        }
        LogUtil.i(TAG, "showDisplayStateView.mDefaultState end:" + mDefaultState + ",mPauseOnNext:" + mPauseOnNext);
    }

    /**
     * Besides setting the state, BV_STOP resets the layer order. Any other state places the
     * display under a layer named by the app package, a slash and the runtime subclass name.
     */
    public void setDisplayLayer(BV_state state) {
        mCameraModelManager.getDisplayProcessor().setBVState(state);
        if (state == BV_state.BV_STOP) {
            mCameraModelManager.getDisplayProcessor().resetDisplayLayerZ();
        } else {
            mCameraModelManager.getDisplayProcessor().displayUnderLayer(GlobalManager.getApp().getPackageName() + "/" + this.getClass().getName(), true, false);
        }
    }

    public void setPauseOnNext() {
        mPauseOnNext = true;
    }

    /**
     * Does nothing before the view exists. Posting to the root view runs the call on the UI
     * thread, and mDefaultState is read when the runnable runs, not when it is posted.
     */
    public void setDisplayState() {
        if (!mIsCreated) return;
        LogUtil.i(TAG, "setDisplayState function start mDefaultState:" + mDefaultState + ",mIsCreated:" + mIsCreated);
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                mCameraModelManager.getDisplayProcessor().setBVState(mDefaultState);
            }
        });
    }

    /**
     * The change is posted to the view's queue and applied only if the enabled state actually
     * differs.
     */
    public void setEnabled(final View view, final boolean bEnable) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isEnabled() != bEnable) {
                        view.setEnabled(bEnable);
                    }
                }
            });
        }
    }

    /**
     * Called on every resume and every unhide, after mDefaultState has been chosen.
     */
    public abstract void resumeDisplayView();

    /**
     * Hidden and paused gives false. Hidden and not paused gives true without touching the state.
     * Visible gives true after checkDefaultState, which may change mDefaultState. A null state
     * counts as not paused.
     */
    public boolean isResumeDisplayView() {
        boolean hidden = isHidden();
        boolean isNotPause = mDefaultState != BV_state.BV_PAUSE;
        LogUtil.i(TAG, "isResumeDisplayView isHidden:" + hidden + ",isNotPause:" + isNotPause);
        boolean isshow = true;
        if (hidden && !isNotPause) {
            isshow = false;
        } else if (!hidden) {
            checkDefaultState();
        }
        LogUtil.i(TAG, "isResumeDisplayView isshow:" + isshow + ",isHidden:" + isHidden() + ",mDefaultState:" + mDefaultState);
        return isshow;
    }

    /**
     * Falls back to the configured default while no state has been assigned.
     */
    public BV_state getDefaultState() {
        return mDefaultState == null ? ConfigParam.getInstance().getDefaultState() : mDefaultState;
    }

    /**
     * Empty hook for subclasses.
     */
    public void updateTWTimers() {
    }

    /**
     * Returns null for an empty tag or an unknown tag. The child manager is fetched lazily, but
     * only once the view has been created.
     */
    public BaseVelsatraFragment findFragmentByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (mFragmentManager == null && mIsCreated) {
                mFragmentManager = getChildFragmentManager();
            }

            if (mFragmentManager != null) {
                // The cast throws ClassCastException if the tagged fragment does not extend
                // BaseVelsatraFragment.
                return (BaseVelsatraFragment) mFragmentManager.findFragmentByTag(tag);
            }
        }
        return null;
    }

    /**
     * Null arguments are logged and ignored, and a detached fragment returns silently. Adapter
     * changes while RecyclerView computes layout throw IllegalStateException, so in that case the
     * clear is posted until layout finishes.
     */
    public void clearRecycleViewAdapter(RecyclerView recycleView, RecyclerAdapter adapter) {
        if (recycleView == null || adapter == null) {
            LogUtil.e(TAG, "clearRecycleViewAdapter end recycleView:" + recycleView + ",adapter:" + adapter);
            return;
        }

        if (!checkAddedToActivity()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recycleView.isComputingLayout()) {
                    recycleView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.clear();
                        }
                    });
                } else {
                    adapter.clear();
                }
            }
        });
    }

    /**
     * Items are removed by equality from the adapter's data, which is then fully refreshed. rmList
     * is read later on the UI thread and emptied afterwards, so the caller's list ends up cleared.
     */
    public void clearRecycleViewAdapter(RecyclerView recycleView, RecyclerAdapter adapter, List<BeanDataBase> rmList) {
        if (recycleView == null ||
                adapter == null ||
                rmList == null ||
                rmList.isEmpty() ||
                !checkAddedToActivity()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recycleView.isComputingLayout()) {
                    recycleView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getData().removeAll(rmList);
                            adapter.notifyDataSetChanged();
                            rmList.clear();
                        }
                    });
                } else {
                    adapter.getData().removeAll(rmList);
                    adapter.notifyDataSetChanged();
                    rmList.clear();
                }
            }
        });
    }

    /**
     * The list is copied before posting, so later edits by the caller do not change what gets
     * added. Items are added one by one in list order.
     */
    public void syncRecycleAdapter(RecyclerView recycleView, RecyclerAdapter adapter, List<BeanDataBase> list) {
        if (recycleView == null ||
                adapter == null ||
                list == null ||
                list.isEmpty()) {
            LogUtil.e(TAG, "syncRecycleAdapter end recycleView:" + recycleView + ",adapter:" + adapter + ",bean:" + list);
            return;
        }

        if (!checkAddedToActivity()) {
            return;
        }

        final List<BeanDataBase> datas = new ArrayList<>(list);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recycleView.isComputingLayout()) {
                    recycleView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BeanDataBase beanDataBase : datas) {
                                adapter.add(beanDataBase);
                            }
                        }
                    });
                } else {
                    for (BeanDataBase beanDataBase : datas) {
                        adapter.add(beanDataBase);
                    }
                }
            }
        });
    }

    /**
     * Single-item form of the method above, with the same null, attachment and layout checks.
     */
    public void syncRecycleAdapter(RecyclerView recycleView, RecyclerAdapter adapter, BeanDataBase data) {
        if (recycleView == null ||
                adapter == null ||
                data == null) {
            LogUtil.e(TAG, "syncRecycleAdapter end recycleView:" + recycleView + ",adapter:" + adapter + ",bean:" + data);
            return;
        }

        if (!checkAddedToActivity()) {
            return;
        }

        final BeanDataBase bean = data;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recycleView.isComputingLayout()) {
                    recycleView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.add(bean);
                        }
                    });
                } else {
                    adapter.add(bean);
                }
            }
        });
    }

    /**
     * Only validates its inputs: it logs and returns false when any argument is null or fullKey is
     * empty, and returns true otherwise.
     */
    public boolean syncRecycleAdapter(RecyclerView recycleView, RecyclerAdapter adapter, String fullKey, Object object) {
        if (recycleView == null ||
                adapter == null ||
                object == null ||
                TextUtils.isEmpty(fullKey)) {
            LogUtil.e(TAG, "syncRecycleAdapter end recycleView:" + recycleView + ",adapter:" + adapter + ",bean:" + object + ",fullKey:" + fullKey);
            return false;
        }

        return true;
    }

    /**
     * Needs both a dialog and a non-empty title. The text is set before the timer starts with
     * totalTime.
     */
    public void startLinearAnimationDialog(String title, int totalTime, AnimationDialog dialog) {
        if (dialog == null || TextUtils.isEmpty(title)) return;

        LogUtil.i(TAG, "startLinearAnimationDialog message:" + title + ",timer:" + totalTime);
        dialog.setTextViewTv(title);
        dialog.startAnimTimer(totalTime);
    }

    /**
     * Skips fragments that are already hidden and does not commit; the caller owns the
     * transaction.
     */
    public void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment == null || transaction == null || fragment.isHidden()) {
            return;
        }

        transaction.hide(fragment);
    }

    /**
     * Commits allowing state loss, so it does not throw after onSaveInstanceState, though that
     * hide may be lost on restore.
     */
    public void hideFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null) {
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(fragment, transaction);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Refuses a null popup, one already showing, or a hidden fragment, and returns false in those
     * cases.
     */
    public boolean showPopWindowRangle(PopupWindow popupWindow) {
        if (popupWindow == null || popupWindow.isShowing() || isHidden()) {
            return false;
        }

        Activity activity = getActivity();
        Window window = activity.getWindow();
        View showAtView = window.getDecorView();
        Rect visibilityRect = new Rect();
        showAtView.getWindowVisibleDisplayFrame(visibilityRect);
        int height = showAtView.getHeight();
        int nAvilibilityHeight = visibilityRect.bottom;
        int xPos = 0;
        // yPos is the part of the window hidden below the visible frame. For example, a height of
        // 1920 with a visible bottom of 1800 gives 120, so a bottom-anchored popup sits 120 px
        // above the window's bottom edge.
        int yPos = height - nAvilibilityHeight;
        popupWindow.showAtLocation(showAtView, Gravity.BOTTOM, xPos, yPos);

        if (getActivity() instanceof AppCompatActivity) {
            ViewUtils.handlerHideBarView((AppCompatActivity) getActivity());
        }
        return true;
    }

    /**
     * Produces arguments in the form initArs expects: a DisplayRect carrying the given state under
     * "TAG_DisplayRect".
     */
    public Bundle createBundle(BV_state state) {
        Bundle bundle = new Bundle();
        DisplayRect rect = new DisplayRect();
        rect.setState(state);
        bundle.putSerializable("TAG_DisplayRect", rect);
        return bundle;
    }

    /**
     * Stores only an int under the caller's key; initArs does not read it.
     */
    public Bundle createBundle(String tag, int showState) {
        Bundle bundle = new Bundle();
        bundle.putInt(tag, showState);
        return bundle;
    }

    /**
     * builder.show() creates and displays the dialog. The bars are hidden after it appears, and
     * the dialog is returned so the caller can dismiss it.
     */
    public Dialog runningDialogShow(AlertDialog.Builder builder) {
        Dialog newDialog = builder.show();
        if (getActivity() instanceof AppCompatActivity) {
            ViewUtils.handlerHideBarView((AppCompatActivity) getActivity());
        }
        return newDialog;
    }
}
