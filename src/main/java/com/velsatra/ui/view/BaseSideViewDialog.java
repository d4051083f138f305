/*
 * Side panel dialog base. It builds a SideViewData through the subclass and passes that data's
 * camera-change callbacks to an ISideViewListener. It sizes and places its window by screen type
 * and product, and releases the data with the dialog. initData must run before setDialogAttributes
 * or backSideView, because both use the SideViewData that createSideViewData produces.
 */
package com.velsatra.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.app.BaseDialog;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.data.SideViewData;

public abstract class BaseSideViewDialog extends BaseDialog {

    public SideViewData mSideViewData = null;
    public ISideViewListener mSideViewListener = null;

    public BaseSideViewDialog(Activity activity, int theme, ISideViewListener listener) {
        super(activity, theme);
        // getClass() gives the concrete subclass, so each side dialog logs under its own name.
        TAG = getClass().getSimpleName();
        mSideViewListener = listener;
    }

    /**
     * Hides the dialog, which also hides the side view data, then saves settings and only
     * afterwards tells the listener to go back. mSideViewData must still be set: this fails after
     * releaseContext has cleared it.
     */
    public void backSideView() {
        unshowToPopUpDialog();


        mSideViewData.mEventThread.getSettingThread().saveSetting(true);
        if (mSideViewListener != null) {
            mSideViewListener.backup();
        }
    }

    public abstract void createSideViewData();

    public abstract void initSideViewConfig();

    public SideViewData.ISideViewCallback mCallback = null;
    public View.OnClickListener mClickListener = null;

    /**
     * The callback is assigned before createSideViewData so that the subclass can already hand it
     * to the data it creates. Only camera changes are forwarded to the listener. Display-rect
     * changes are ignored.
     */
    public void initData() {
        mCallback = new SideViewData.ISideViewCallback() {

            @Override
            public void modifyCameraDisplayRect() {

            }

            @Override
            public void modifyCamera(int camera_id, int birdviewtype) {
                if (mSideViewListener != null) {
                    mSideViewListener.modifyCamera(camera_id, birdviewtype);
                }
            }
        };

        createSideViewData();
    }

    @Override
    public void setDialogAttributes() {
        Window window = mDialog.getWindow();
        // Normal screens centre the panel at the bottom. Other screens dock it at the top, on the
        // right when HomeReceiver.sBVSV is 1 and on the left otherwise.
        int position = (ScreenParam.screenType == 1) ? Gravity.CENTER
                : (HomeReceiver.sBVSV == 1) ? Gravity.RIGHT : Gravity.LEFT;

        int y = (ScreenParam.screenType == 1) ? Gravity.BOTTOM : Gravity.TOP;
        window.setGravity(position | y);
        WindowManager.LayoutParams attributes = window.getAttributes();
        float height = 0f;
        boolean isHst = SystemUtils.checkHstProduct();
        // Width and opacity come from three branches: Hst products take half the screen;
        // Russian-language builds take 95% or 60% of the width; everything else takes 95% or 45%
        // of the width minus reservedWidth. Example: width 1920, reservedWidth 120, screenType 0
        // gives 1800 × 0.45 = 810.
        if (isHst) {
            attributes.width = (int) (ViewUtils.getScreenWidth(AppUtils.getApplicationContext()) * 0.5f);
            attributes.alpha = 0.65f;
            height = ViewUtils.getScreenHeight(AppUtils.getApplicationContext());
        } else if (LanguageUtils.isRu()) {
            attributes.width = (int) (ScreenParam.getScreenWidth() * ((ScreenParam.screenType == 1) ? 0.95f : 0.6f));
            attributes.alpha = 0.65f;
            height = ScreenParam.getScreenHeight();
        } else {
            attributes.width = (int) ((ScreenParam.getScreenWidth() - ScreenParam.reservedWidth) * ((ScreenParam.screenType == 1) ? 0.95f : 0.45f));
            attributes.alpha = 0.7f;
            height = ScreenParam.getScreenHeight();
        }
        // Height is half the screen on Hst products or screenType 1, otherwise 83%; for example
        // 720 × 0.83 gives 597 after truncation.
        attributes.height = (int) (height * ((isHst || ScreenParam.screenType == 1) ? 0.5f : 0.83f));
        attributes.x = 0;
        attributes.y = 0;
        // A zero dim amount leaves whatever lies behind the panel undimmed.
        attributes.dimAmount = 0f;
        mDialog.getWindow().setAttributes(attributes);
        mDialog.setContentView(mView);
        // Side data is requested only after the content view is attached.
        mSideViewData.requestSideViewData();
    }

    @Override
    public void releaseContext() {
        if (mSideViewData != null) {
            mSideViewData.releaseData();
        }

        // The listener and data are dropped before the base release, so later hide calls find null
        // and skip the data step.
        mSideViewListener = null;
        mSideViewData = null;

        super.releaseContext();
    }

    @Override
    public void unshowToPopUpDialog() {
        super.unshowToPopUpDialog();
        if (mSideViewData != null) {
            mSideViewData.hideSideViewData();
        }
    }

    /**
     * backup is called once settings are saved. modifyCamera receives camera changes forwarded
     * from SideViewData.
     */
    public interface ISideViewListener {
        void backup();

        void modifyCamera(int camera_index, int status);

    }
}
