/*
 * Renders a licence plate string into a PNG image on a background thread and reports the saved
 * file path through a callback. initViews inflates a layout with no parent that holds area, number
 * and zone text views over a background image. It also stores the callback and starts a
 * HandlerThread. createLicenseBitmap records the plate value, clears the queue and posts an
 * ImageSave task. ImageSave picks a layout by device language and plate length, sizes and pads the
 * text views, lays out the view, saves its bitmap and calls sendSaveFilePath; releaseViews stops
 * the thread and clears the callback and handler.
 */
package com.velsatra.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.manager.TordeDexPackageManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.DensityUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.view.toast.ToastManager;

public class LicenseView extends ConstraintLayout implements IPublicResource.ICarModel_Item_Res {
    public static final String TAG = "LicenseView";
    /**
     * Root of the layout inflated without a parent in initViews; it is never attached here, so
     * ImageSave measures and lays it out by hand before capturing it as a bitmap.
     */
    public View mViewGP;
    public TextView mLicenseArea = null;
    public TextView mLicenseNumber = null;
    public TextView mLicenseZone = null;
    /**
     * Background plate image; ImageSave fills it from the path passed as licensebg, sampled to the
     * target size.
     */
    public ImageView mLicenseImage = null;
    /**
     * Worker thread and its handler, created in initViews and cleared in stopBackgroundThread;
     * every ImageSave task runs here, one at a time in post order.
     */
    public HandlerThread mBackgroundThread;
    public Handler mBackgroundHandler;
    /**
     * Receives the saved PNG path; it is null after releaseViews, and then sendSaveFilePath only
     * logs.
     */
    public ILicenseCallback mCallback;

    public LicenseView(Context context) {
        super(context);
    }

    public LicenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Notified with the path of each PNG that ImageSave writes; the call comes from the background
     * thread, not the UI thread.
     */
    public interface ILicenseCallback {
        void responseFile(String file);
    }

    /**
     * One rendering job: holds the background path and the raw plate text, and writes into the
     * views of the LicenseView it was built with.
     */
    public static class ImageSave implements Runnable {
        public String sLicenseValue;
        public String sLicenseBG;
        public LicenseView view;

        public ImageSave(LicenseView view, String licensebg, String licenseval) {
            LogUtil.i(TAG, "ImageSave licensebg:" + licensebg + ",licenseval:" + licenseval);
            this.view = view;
            sLicenseBG = licensebg;
            this.sLicenseValue = licenseval;
        }

        @Override
        public void run() {
            // Only values of six or more characters are rendered; shorter or empty input, and
            // Chinese-locale input whose first character fails isAbbreviationofSH, fall through to
            // the mismatch toast below.
            if (!TextUtils.isEmpty(sLicenseValue) && (sLicenseValue.length() >= 6)) {
                if (LanguageUtils.isChinese()) {
                    // In the Chinese locale the first character is the area and the rest the
                    // number. Background choice: if the number contains either checked character,
                    // Black; otherwise a total length of exactly 7 gives Blue and any other length
                    // Green. For example, a 7-character value gives a 1-character area, a
                    // 6-character number and Blue.
                    String sLicenseArea = sLicenseValue.subSequence(0, 1).toString();
                    String sLicenseNumber = sLicenseValue.subSequence(1, sLicenseValue.length()).toString();
                    String sFile;
                    if (sLicenseNumber.contains("港") || sLicenseNumber.contains("澳")) {
                        sFile = "Black";
                    } else {
                        sFile = (sLicenseValue.length() == 7) ? "Blue" : "Green";
                    }
                    if (SupportUtil.isAbbreviationofSH(sLicenseArea)) {
                        generateCnLicense(sLicenseArea, sLicenseNumber, sFile);
                        return;
                    }
                } else if (LanguageUtils.isTW()) {
                    // Taiwan locale: the first three characters form the area and the rest the
                    // number, always drawn black on the TWWhite file.
                    String sLicenseArea = sLicenseValue.subSequence(0, 3).toString();
                    String sLicenseNumber = sLicenseValue.subSequence(3, sLicenseValue.length()).toString();
                    generateTwLicense(sLicenseArea, sLicenseNumber, "TWWhite");
                    return;
                } else {
                    String sLicenseArea = "";
                    String sLicenseNumber = "";
                    int nColor = Color.BLACK;
                    String sFile = "";
                    // India and German locales get black text on TWWhite; every other locale gets
                    // white text on Black. Both split after the third character, and the full
                    // input length is passed on to size the font.
                    if (LanguageUtils.isIndia() || LanguageUtils.isDeutsch()) {
                        sLicenseArea = sLicenseValue.subSequence(0, 3).toString();
                        sLicenseNumber = sLicenseValue.subSequence(3, sLicenseValue.length()).toString();
                        sFile = "TWWhite";
                        nColor = Color.BLACK;
                    } else {
                        sLicenseArea = sLicenseValue.subSequence(0, 3).toString();
                        sLicenseNumber = sLicenseValue.subSequence(3, sLicenseValue.length()).toString();
                        sFile = "Black";
                        nColor = Color.WHITE;
                    }

                    generateEnLicense(sLicenseArea, sLicenseNumber, sFile, sLicenseValue.length(), nColor);
                    return;
                }
            }

            // Reached for every input not rendered above: the toast is the only feedback, no file
            // is written and no callback fires.
            ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                    AppUtils.getApplicationContext().getString(R.string.str_input_not_match));
            sLicenseBG = LuaParamsConstant.LICENSEBG_DEFAULT;
        }


        /**
         * Chinese layout: sets text and colours, samples the background, measures the view, then
         * derives font sizes and paddings from its measured height before saving the PNG and
         * notifying the callback. The output path depends only on sFile, so each background name
         * maps to one file that later calls overwrite.
         */
        private void generateCnLicense(String sLicenseArea, String sLicenseNumber, String sFile) {
            String sFilePath = new StringBuilder()
                    .append(LuaParamsConstant.CARLICENSE_DIR)
                    .append(sFile)
                    .append(".png").toString();
            if ("NullLicense".equals(sFile)) {
                sFilePath = new StringBuilder()
                        .append(LuaParamsConstant.CARLICENSE_DIR)
                        .append(sFile)
                        .append(".png").toString();
            }

            view.mLicenseArea.setText(sLicenseArea);
            view.mLicenseArea.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());
            // nCount is the length of the part after the area character, so it is one less than
            // the full input length.
            sLicenseNumber = sLicenseNumber.toUpperCase();
            int nCount = sLicenseNumber.length();
            // Stops with the toast and writes no file when fewer than six characters follow the
            // area character.
            if (nCount < 6) {
                ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                        AppUtils.getApplicationContext().getString(R.string.str_input_not_match));
                return;
            }

            // When either checked character is present, the last character goes to the zone view
            // and the rest to the number view, all in white. For example, a 6-character number
            // puts characters 1 to 5 in the number view and the 6th in the zone view.
            boolean bHKflag = sLicenseNumber.contains("港") || sLicenseNumber.contains("澳");
            if (bHKflag) {
                String sNumberLB = sLicenseNumber.substring(nCount - 1, nCount);
                String sNumberRB = sLicenseNumber.substring(0, nCount - 1);

                view.mLicenseArea.setTextColor(Color.WHITE);
                view.mLicenseNumber.setTextColor(Color.WHITE);
                view.mLicenseZone.setTextColor(Color.WHITE);
                view.mLicenseNumber.setText(sNumberRB);
                view.mLicenseZone.setVisibility(VISIBLE);
                view.mLicenseZone.setText(sNumberLB);
                view.mLicenseZone.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());
            } else {
                // Without those characters the zone view is hidden; text is black when nCount is 7
                // and white otherwise.
                if (nCount == 7) {
                    view.mLicenseArea.setTextColor(Color.BLACK);
                    view.mLicenseNumber.setTextColor(Color.BLACK);
                    view.mLicenseZone.setTextColor(Color.BLACK);
                } else {
                    view.mLicenseArea.setTextColor(Color.WHITE);
                    view.mLicenseNumber.setTextColor(Color.WHITE);
                    view.mLicenseZone.setTextColor(Color.WHITE);
                }
                view.mLicenseZone.setVisibility(GONE);
                view.mLicenseNumber.setText(sLicenseNumber);
            }
            view.mLicenseNumber.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());

            // Target decode size in dp: 456 wide for nCount 7 or the zone layout, 400 otherwise,
            // always 140 high; dp2px converts both to pixels for sampling the background.
            int nBaseWidth = 400;
            if (nCount == 7 || bHKflag) {
                nBaseWidth = 456;
            }
            view.mLicenseImage.setImageBitmap(
                    BitmapUtils.getFitSampleBitmap(sLicenseBG,
                            DensityUtils.dp2px(AppUtils.getApplicationContext(), nBaseWidth),
                            DensityUtils.dp2px(AppUtils.getApplicationContext(), 140)));
            // The view has no parent, so it is measured with UNSPECIFIED specs and laid out at its
            // own size; the measured height drives every size below, and the bitmap capture needs
            // a laid-out view.
            view.mViewGP.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int nViewHeight = view.mViewGP.getMeasuredHeight();
            int nViewWidth = view.mViewGP.getMeasuredWidth();
            view.mViewGP.layout(0, 0, nViewWidth, nViewHeight);


            int nFirtSize, nMarginLeft, nMarginRight, nMarginBetween, nAreaFirstPadding, nNumberFirstPadding, nTextSize;
            float an = 0.0f;

            // Worked example with nViewHeight 100: nFirtSize is 84. For nCount 6: left and right
            // margins 10, between (int)(10*0.5)=5, text 79, area padding (84+10+10+10+5)/2=59. For
            // other counts: left (int)(100*0.08)=8, right 4, between (int)(8*0.9)=7, text 77, area
            // padding (int)(84/2+4*0.85)=45, where 84/2 uses integer division.
            nFirtSize = (int) (0.84f * nViewHeight);
            an = (nCount == 6) ? 0.1f : 0.08f;
            nMarginLeft = (int) (nViewHeight * an);
            nMarginRight = nMarginLeft;
            if (nCount != 6) {
                nMarginRight = nMarginLeft / 2;
            }

            an = (nCount == 6) ? 0.5f : 0.9f;
            nMarginBetween = (int) (nMarginLeft * an);
            nTextSize = nFirtSize - nMarginBetween;
            if (nCount == 6) {
                nAreaFirstPadding = (nFirtSize + nMarginRight + nMarginLeft + nMarginLeft + nMarginBetween) / 2;
            } else {
                nAreaFirstPadding = (int) ((double) (nFirtSize / 2) + (double) (nMarginRight) * 0.85d);
            }
            nNumberFirstPadding = nAreaFirstPadding;
            // The two listed area characters get their own sizing. For nCount 6 the area font
            // shrinks by two left margins and the number font by one. Otherwise they shrink by
            // 2.85 margins, and by 0.6 margins plus 10 px, and the number is pushed further right
            // with end padding.
            if (sLicenseArea.equals("川") || sLicenseArea.equals("台")) {
                if (nCount == 6) {
                    view.mLicenseArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, nFirtSize - (nMarginLeft * 2));
                    view.mLicenseNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nFirtSize - nMarginLeft);
                    view.mLicenseArea.setPaddingRelative(nMarginRight, 0, 0, 0);
                    view.mLicenseNumber.setPaddingRelative(nNumberFirstPadding + (int) ((nMarginLeft + nMarginRight) * 0.6f), 0, 0, 0);
                } else {
                    view.mLicenseArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, nFirtSize - (nMarginLeft * 2.85f));
                    view.mLicenseNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize - (nMarginLeft * 0.6f) - 10);
                    view.mLicenseArea.setPaddingRelative(nMarginRight, 0, 0, 0);
                    view.mLicenseNumber.setPaddingRelative(nNumberFirstPadding + (int) ((nMarginLeft + nMarginRight) * 0.8075f) + nMarginLeft, 0, nMarginBetween, 0);
                }
            } else if (bHKflag) {
                view.mLicenseArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
                view.mLicenseNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
                view.mLicenseArea.setPaddingRelative(nMarginRight, 0, 0, 0);
                view.mLicenseNumber.setPaddingRelative(nNumberFirstPadding - nMarginLeft, 0, 0, 0);
                view.mLicenseZone.setTextSize(TypedValue.COMPLEX_UNIT_PX, nFirtSize);
            } else {
                // Default layout: for nCount 7 the spacing becomes half the right margin and both
                // fonts shrink by the right margin, which in the example above gives spacing 2 and
                // sizes 80 and 73; otherwise no extra spacing is added.
                if (nCount == 7) {
                    nMarginBetween = nMarginRight / 2;
                    nFirtSize -= nMarginRight;
                    nTextSize -= nMarginRight;
                } else {
                    nMarginBetween = 0;
                }
                view.mLicenseArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, nFirtSize);
                view.mLicenseNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
                view.mLicenseArea.setPaddingRelative(nMarginRight + nMarginBetween, 0, 0, 0);
                view.mLicenseNumber.setPaddingRelative(nAreaFirstPadding + nMarginBetween, 0, 0, 0);
            }
            // Captures the laid-out view, writes it to sFilePath, then reports that path.
            BitmapUtils.saveBitmapToPng(ViewUtils.createBitmapCache(view.mViewGP), sFilePath);
            view.sendSaveFilePath(sFilePath);
        }

        /**
         * Layout for locales other than Chinese and Taiwan: one colour for both views, a fixed 456
         * dp background width, and a font that shrinks as the full input length sLen grows.
         */
        private void generateEnLicense(String sLicenseArea, String sLicenseNumber, String sFile, int sLen, int sColor) {
            String sFilePath = new StringBuilder()
                    .append(LuaParamsConstant.CARLICENSE_DIR)
                    .append(sFile)
                    .append(".png").toString();

            sLicenseArea = sLicenseArea.toUpperCase();
            sLicenseNumber = sLicenseNumber.toUpperCase();

            view.mLicenseArea.setText(sLicenseArea);
            view.mLicenseArea.setTextColor(sColor);
            view.mLicenseNumber.setText(sLicenseNumber);
            view.mLicenseNumber.setTextColor(sColor);

            view.mLicenseNumber.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());

            int nBaseWidth = 456;

            view.mLicenseImage.setImageBitmap(
                    BitmapUtils.getFitSampleBitmap(sLicenseBG,
                            DensityUtils.dp2px(AppUtils.getApplicationContext(), nBaseWidth),
                            DensityUtils.dp2px(AppUtils.getApplicationContext(), 140)));

            view.mViewGP.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int nViewHeight = view.mViewGP.getMeasuredHeight();
            int nViewWidth = view.mViewGP.getMeasuredWidth();
            view.mViewGP.layout(0, 0, nViewWidth, nViewHeight);


            int nFirtSize, nMarginLeft, nTextSize;

            // With nViewHeight 100 the font is 86 for lengths 6, 7 and above 10, 78 for 8, 68 for
            // 9 and (int)59.2=59 for 10. The left margin is 7, and for length 8 the number starts
            // at (int)(78+(78+7)*0.5)=120.
            nFirtSize = (int) (0.86f * nViewHeight);
            switch (sLen) {
                case 8:
                    nFirtSize = (int) (0.78f * nViewHeight);
                    break;
                case 9:
                    nFirtSize = (int) (0.68f * nViewHeight);
                    break;
                case 10:
                    nFirtSize = (int) (0.592f * nViewHeight);
                    break;
            }

            nMarginLeft = (int) (nViewHeight * 0.07f);

            nTextSize = nFirtSize;

            view.mLicenseArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
            view.mLicenseNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
            view.mLicenseArea.setPaddingRelative(nMarginLeft, 0, 0, 0);
            view.mLicenseNumber.setPaddingRelative((int) (nTextSize + ((nTextSize + nMarginLeft) * 0.5)), 0, 0, 0);
            BitmapUtils.saveBitmapToPng(ViewUtils.createBitmapCache(view.mViewGP), sFilePath);
            view.sendSaveFilePath(sFilePath);
        }

        /**
         * Taiwan layout: black text, fixed 456 dp background, one font size for both views. With
         * nViewHeight 100 the font is 86, the area starts at 10 and the number at
         * (int)(86*1.5)=129 with 10 px end padding.
         */
        private void generateTwLicense(String sLicenseArea, String sLicenseNumber, String sFile) {
            String sFilePath = new StringBuilder()
                    .append(LuaParamsConstant.CARLICENSE_DIR)
                    .append(sFile)
                    .append(".png").toString();

            sLicenseArea = sLicenseArea.toUpperCase();
            sLicenseNumber = sLicenseNumber.toUpperCase();

            view.mLicenseArea.setText(sLicenseArea);
            view.mLicenseArea.setTextColor(Color.BLACK);
            view.mLicenseNumber.setText(sLicenseNumber);
            view.mLicenseNumber.setTextColor(Color.BLACK);

            view.mLicenseNumber.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());

            int nBaseWidth = 456;

            view.mLicenseImage.setImageBitmap(
                    BitmapUtils.getFitSampleBitmap(sLicenseBG,
                            DensityUtils.dp2px(AppUtils.getApplicationContext(), nBaseWidth),
                            DensityUtils.dp2px(AppUtils.getApplicationContext(), 140)));

            view.mViewGP.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int nViewHeight = view.mViewGP.getMeasuredHeight();
            int nViewWidth = view.mViewGP.getMeasuredWidth();
            view.mViewGP.layout(0, 0, nViewWidth, nViewHeight);


            int nFirtSize, nMarginLeft, nMarginRight, nTextSize;

            nFirtSize = (int) (nViewHeight * 0.86);

            nMarginLeft = (int) (nViewHeight * 0.1f);

            nTextSize = nFirtSize;
            nMarginRight = nMarginLeft;

            view.mLicenseArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
            view.mLicenseNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTextSize);
            view.mLicenseArea.setPaddingRelative(nMarginLeft, 0, 0, 0);
            view.mLicenseNumber.setPaddingRelative((int) (nTextSize + (nTextSize * 0.5)), 0, nMarginRight, 0);
            BitmapUtils.saveBitmapToPng(ViewUtils.createBitmapCache(view.mViewGP), sFilePath);
            view.sendSaveFilePath(sFilePath);
        }

    }

    public void createLicenseBitmap(String licensebg, String licenseval) {
        LogUtil.i(TAG, "createLicenseBitmap licenseValue:" + licenseval);
        // Both stores receive the raw value before any check, so they keep it even when ImageSave
        // later rejects it.
        SystemUtils.setSystemProperty("runtime.watermark.platenumber", licenseval);
        GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.LicensePlate, licenseval);

        // Drops queued tasks so only the newest pending request renders; a task already running
        // still completes. The handler exists only after initViews has run.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mBackgroundHandler.post(new ImageSave(this, licensebg, licenseval));
    }

    /**
     * Called on the background thread from the generate methods; when no callback is set it only
     * logs.
     */
    private void sendSaveFilePath(String file) {
        LogUtil.i(TAG, "sendSaveFilePath mCallback:" + mCallback + ",file:" + file);
        if (mCallback != null) {
            mCallback.responseFile(file);
        }
    }

    /**
     * The HandlerThread supplies a looper, so posted ImageSave tasks run in order on this one
     * thread.
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("LicenseBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages already due still run, and join waits for the thread to end before
     * the fields are cleared; if the join is interrupted, the fields keep their values.
     */
    private void stopBackgroundThread() {
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mCallback = null;
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before createLicenseBitmap: looks up the four child views by id in the
     * inflated resource, gives the three text views the plate typeface, stores the callback and
     * starts the worker thread.
     */
    public void initViews(Context context, int resource, ILicenseCallback callback) {
        mViewGP = LayoutInflater.from(context).inflate(resource, null);
        mLicenseArea = (TextView) mViewGP.findViewById(R.id.license_area);
        mLicenseArea.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());
        mLicenseNumber = (TextView) mViewGP.findViewById(R.id.license_no);
        mLicenseNumber.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());
        mLicenseZone = (TextView) mViewGP.findViewById(R.id.license_zone);
        mLicenseZone.setTypeface(TordeDexPackageManager.getInstance().getTypefaceLicenseArea());
        mLicenseImage = (ImageView) mViewGP.findViewById(R.id.license_image);
        mCallback = callback;
        startBackgroundThread();
    }

    public void releaseViews() {
        stopBackgroundThread();
    }
}
