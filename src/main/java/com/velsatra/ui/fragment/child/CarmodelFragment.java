/*
 * Runs the vehicle model settings page: a ViewPager of owned car models, a paint color picker,
 * brightness and shininess seekbars, a logo switch and a license plate dialog, all mirrored to
 * keyed settings on the setting thread. When the page is shown, resumeDisplayView registers
 * mSettingLuaCB and requests every key in mProToKeys. The values that come back flow through
 * generateLuaBean into fields and posted widget updates. User edits go the other way as requestSet
 * pairs such as "VehicleModel.ModelFile" or "VehicleModel.CarPaint.Diffuse". CarModelAdapter keeps
 * page views and model beans in two index-aligned lists, refilled from the backstage thread's
 * owned models on reload, purchase or new-model events.
 */
package com.velsatra.ui.fragment.child;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import velsatra.VelsatraCommon;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.model.data.javabean.CarModelBean;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.IHandlerMsgConstant;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.data.JavaBean.FileVehicleModelBean;
import com.velsatra.sdk.data.manager.VehicleModelDBManager;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.ClearPurchaseHandler;
import com.velsatra.sdk.view.colorpicker.ColorPickerUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.ICarModelResouce;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.view.LicenseView;
import com.velsatra.ui.view.ViewUtils;
import com.velsatra.ui.view.ColorPickerLinear;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Implements the backstage vehicle-model listener so the pager follows model reloads, additions
 * and preview updates, and OnClickListener for the navigation, market and license controls.
 */
public class CarmodelFragment
        extends BaseVelsatraFragment
        implements ICarModelResouce, IPublicResource.ICarModel_Item_Res, View.OnClickListener,
                   HandlerThreadBackstage.IVehicleModelListener, IHandlerMsgConstant.ICarModelMessage
{

    /**
     * Brightness value counted as the default: isAmbient records whether mAmbient equals it, so a
     * brightness bar at 105 sets isAmbient true.
     */
    public final static int Default_Ambient = 105;
    /**
     * Shininess counted as the default: the shininess bar's 100 maps to 100/100 = 1.0F, which sets
     * isShiness true.
     */
    public final static float Default_Shiness = 1.0F;
    /**
     * Static, so the nested adapter can read it without a fragment reference. initSubViews sets it
     * from LanguageUtils.isChinese(), and addNewCar uses it to caption pages with the description
     * instead of the title name.
     */
    public static boolean mIsCN = false;

    /**
     * Pager adapter whose page views are all inflated up front, one per CarModelBean, rather than
     * inside instantiateItem. mCarModelViews.get(i) shows mCarModelDatas.get(i), and every method
     * that changes the lists adds to or clears both in the same order.
     */
    public static final class CarModelAdapter extends PagerAdapter
    {
        public static String TAG = "CarModelAdapter";

        public List<View> mCarModelViews;
        public List<CarModelBean> mCarModelDatas;

        public ViewGroup mParent;

        /**
         * The parent is used only for its context and layout params when inflating pages; pages
         * are attached later by the pager.
         */
        public CarModelAdapter(ViewGroup parent)
        {
            mParent = parent;
            mCarModelViews = new ArrayList<>();
            mCarModelDatas = new ArrayList<>();
        }

        private boolean emptyModulesDatas()
        {
            return mCarModelDatas == null || mCarModelDatas.isEmpty();
        }

        private boolean emptyModuleViews()
        {
            return mCarModelViews == null || mCarModelViews.isEmpty();
        }

        /**
         * Attaches the prebuilt view for this position and returns that same view as the page key,
         * so isViewFromObject can compare by identity. With no views it returns null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            if (!emptyModuleViews())
            {
                container.addView(mCarModelViews.get(position));
                return mCarModelViews.get(position);
            } else
            {
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            if (object instanceof View)
            {
                container.removeView((View) object);
            }
        }

        /**
         * Reporting POSITION_NONE for every page makes notifyDataSetChanged drop and
         * re-instantiate all pages, which is needed because resetModelDatas replaces the view
         * objects instead of updating them.
         */
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        /**
         * Counts views, not beans; the two counts match while the lists stay aligned.
         */
        @Override
        public int getCount()
        {
            return mCarModelViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        /**
         * Frees each page's preview bitmap and blanks its caption, tells every bean to drop its
         * own bitmap, then empties both lists, leaving getCount at 0 until the lists are refilled.
         */
        private void recycleBitmap()
        {
            for (View view : mCarModelViews)
            {
                ImageView ivPreview = (ImageView) view.findViewById(R.id.item_car_preview);
                ViewUtils.recycleBitmap(ivPreview);

                TextView tvName = (TextView) view.findViewById(R.id.item_car_name);
                tvName.setText("");
            }
            if (!emptyModulesDatas())
            {
                for (CarModelBean bean : mCarModelDatas)
                {
                    bean.clearPreviewBitmap();
                }
            }
            mCarModelDatas.clear();
            mCarModelViews.clear();
        }

        public void releaseViewPageAdapter()
        {
            recycleBitmap();
        }

        /**
         * Rebuilds from scratch: old bitmaps are released first, then beans and freshly inflated
         * views are appended in the list's order, so index i of newDatas becomes page i; three
         * owned models give pages 0, 1 and 2 and a getCount of 3.
         */
        public void resetModelDatas(List<CarModelBean> newDatas)
        {
            recycleBitmap();

            mCarModelDatas.addAll(newDatas);
            int count = newDatas.size();
            for (int i = 0; i < count; i++)
            {
                CarModelBean bean = newDatas.get(i);
                addNewCar(bean);
            }
            // Without this the pager keeps its old page count and stale views.
            this.notifyDataSetChanged();
        }

        /**
         * Builds one page: the preview image if the bean already holds a bitmap, a caption chosen
         * by locale, and the price button kept only for priced models of type 1.
         */
        private void addNewCar(CarModelBean bean)
        {
            View view = LayoutInflater.from(mParent.getContext()).inflate(R.layout.item_car_model_preview, mParent, false);
            ImageView ivPreview = (ImageView) view.findViewById(R.id.item_car_preview);
            Bitmap bitmap = bean.getPreviewBitmap();
            if (bitmap != null)
            {
                ivPreview.setImageBitmap(bitmap);
            }
            ivPreview.setClickable(true);
            TextView tvName = (TextView) view.findViewById(R.id.item_car_name);
            String name = "";
            if (mIsCN)
            {
                name = bean.getDescription();
            } else
            {
                name = bean.getTitleName();
            }
            tvName.setText(name);

            float priority = bean.getPriority();
            Button button = (Button) view.findViewById(R.id.item_car_name_price);
            // Priority 0, or any type other than 1, hides the button, while priority 2 with type 1
            // leaves it visible; a NaN priority also hides it, because NaN > 0 is false.
            if (!(priority > 0) || bean.getVehicleModelType() != 1)
            {
                button.setVisibility(View.GONE);
            }

            mCarModelViews.add(view);
        }

        /**
         * Appends at the end: the view is added before the bean, but both get the same new last
         * index.
         */
        public void onNewModel(CarModelBean newbie)
        {
            LogUtil.d(TAG, "Add New Model " + newbie.getCarModelName());

            addNewCar(newbie);

            mCarModelDatas.add(newbie);
            this.notifyDataSetChanged();
        }

        /**
         * Hides the price button on a page that has been paid for; an empty adapter, or a position
         * outside the bean list, is ignored.
         */
        public void onModelPayed(int position)
        {
            if (emptyModulesDatas() || emptyModuleViews())
            {
                return;
            }

            if (position >= 0 && position < mCarModelDatas.size())
            {
                View view = mCarModelViews.get(position);
                TextView button = (TextView) view.findViewById(R.id.item_car_name_price);
                if (button != null)
                {
                    button.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Matches the bean by title name, not by car model name, and swaps the image of the first
         * matching page only, after recycling the old bitmap; an unknown name changes nothing.
         */
        public void onUpdatePreview(String path)
        {
            if (emptyModulesDatas() || emptyModuleViews())
            {
                return;
            }
            for (int i = 0; i < mCarModelDatas.size(); i++)
            {
                CarModelBean bean = mCarModelDatas.get(i);
                if (bean.getTitleName().equals(path))
                {
                    ImageView ivPreview = (ImageView) mCarModelViews.get(i).findViewById(R.id.item_car_preview);
                    ViewUtils.recycleBitmap(ivPreview);
                    ivPreview.setImageBitmap(mCarModelDatas.get(i).getPreviewBitmap());
                    return;
                }
            }
        }

        /**
         * Returns null when there are no beans; otherwise index must be in range, or List.get
         * throws IndexOutOfBoundsException.
         */
        public CarModelBean getModelBean(int index)
        {
            if (!emptyModulesDatas())
            {
                return mCarModelDatas.get(index);
            }
            return null;
        }

        /**
         * Finds a page by car model name, the value that is written to and read back from
         * "VehicleModel.ModelFile"; returns -1 when the list is empty or the name is absent.
         */
        public int getModelIndexByPath(String path)
        {
            if (!emptyModulesDatas())
            {
                for (int i = 0; i < mCarModelDatas.size(); i++)
                {
                    CarModelBean bean = mCarModelDatas.get(i);
                    if (bean.getCarModelName().equals(path))
                    {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Same search by title name; returns -1 when nothing matches.
         */
        public int getModelIndexByName(String name)
        {
            if (!emptyModulesDatas())
            {
                for (int i = 0; i < mCarModelDatas.size(); i++)
                {
                    CarModelBean bean = mCarModelDatas.get(i);
                    if (bean.getTitleName().equals(name))
                    {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    public ColorPickerLinear mColorPicker;
    public ViewPager mModelPager = null;
    public ViewPager.OnPageChangeListener mPageChangeListener = null;
    public Handler mColorHandler;
    public CarModelAdapter mModelAdapter = null;
    /**
     * Counts presses of next on the last page, then prev on the first page, toward the clear
     * dialog in onClick; any successful page move resets it to 0.
     */
    public int mClearCounter = 0;
    /**
     * Model file most recently reported by the setting thread for "VehicleModel.ModelFile".
     */
    public String mPreviousModelFile = "";
    public HandlerThreadAppManager mHandlerThread = null;
    public HandlerThreadLua.ILuaSettingListener mSettingLuaCB = null;
    public HandlerThreadBackstage.IOrderPayListener mOrderPayStateListener = null;
    /**
     * Key and proto pairs requested in one batch by resumeDisplayView; built once in initDatas.
     */
    public List<Pair<String, Object>> mProToKeys = null;
    public SeekBar mShinessSeekbar = null;
    public SeekBar mBrightSeekbar = null;
    public Switch mLogoSwitch = null;
    /**
     * Cached setting values: shininess is a 0..1 factor, logo scale is 1.0 or 0.0 when set by the
     * switch, and the diffuse is the Integer array form used by ColorPickerUtils.
     */
    public Float mShiness, mLogoScale;
    public Integer[] mDiffuse;
    public Integer mAmbient;

    /**
     * Page whose model file was last applied or loaded; -1 means none yet and is restored in
     * onDestroyView. It can differ from curPosition while the user is mid-swipe.
     */
    public int mIndexCars = -1;
    /**
     * Scratch flag for onPageScrollStateChanged; every branch leaves it false, so it carries
     * nothing between calls.
     */
    public boolean isChangle = false;

    public AnimationDialog mAnimation = null;

    public EditText mLicenseET = null;
    public LicenseView mBlueLicenseVG = null;
    public LicenseView mGreenLicenseVG = null;
    public String mLicenseValue = "";

    public Dialog mLicenseDialog = null;

    /**
     * Page currently shown, tracked by onPageSelected and displayed by updateShowTV.
     */
    public int curPosition = 0;

    /**
     * True while the matching value equals its default constant; recomputed on each seekbar
     * change.
     */
    public boolean isAmbient;
    public boolean isShiness;

    /**
     * Starts with no model selected and both default flags true; the real widget values arrive
     * later from the setting thread.
     */
    public CarmodelFragment()
    {
        mPageChangeListener = null;
        mShiness = mLogoScale = 0.0F;
        mAmbient = 0;
        mDiffuse = null;
        mIndexCars = -1;
        isChangle = false;
        curPosition = 0;
        isAmbient = true;
        isShiness = true;
    }

    /**
     * Shows a modal dialog around the shared mLicenseET. The license button stays disabled until
     * confirm, cancel or hideDisplayStateView enables it again. Touch-outside and back cannot
     * close the dialog.
     */
    private void createLicenseDialog()
    {
        // The EditText is reused across dialogs, and a view can have only one parent, so it is
        // detached from the previous dialog before setView; adding it otherwise would throw.
        if (mLicenseET.getParent() != null)
        {
            ((ViewGroup) mLicenseET.getParent()).removeView(mLicenseET);
        }
        mLicenseDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.str_license_setting)
                .setView(mLicenseET)
                .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mLicenseValue = mLicenseET.getText().toString();
                        int licenseLength = 0;
                        if (!TextUtils.isEmpty(mLicenseValue))
                        {
                            licenseLength = mLicenseValue.length();
                        }
                        // In Chinese locale, text containing "港" or "澳" gets the black background
                        // on the green view. Any other text is rendered on the blue view: a
                        // 7-character plate gets blue, and any other length, including empty, gets
                        // green. For example, 7 characters give blue and 8 give green.
                        String type = LuaParamsConstant.LICENSEBG_BLUE;
                        if (LanguageUtils.isChinese())
                        {
                            if (mLicenseValue.contains("港") || mLicenseValue.contains("澳"))
                            {
                                type = LuaParamsConstant.LICENSEBG_BLACK;
                                mGreenLicenseVG.createLicenseBitmap(type, mLicenseValue);
                            } else
                            {
                                type = LuaParamsConstant.LICENSEBG_GREEN;
                                if (licenseLength == 7)
                                {
                                    type = LuaParamsConstant.LICENSEBG_BLUE;
                                }
                                mBlueLicenseVG.createLicenseBitmap(type, mLicenseValue);
                            }
                        } else
                        {
                            // Outside Chinese locale the background is black, or TWWHATE for TW,
                            // India or Deutsch, and the blue view always renders it.
                            type = LuaParamsConstant.LICENSEBG_BLACK;
                            if (LanguageUtils.isTW() ||
                                LanguageUtils.isIndia() ||
                                LanguageUtils.isDeutsch())
                                type = LuaParamsConstant.LICENSEBG_TWWHATE;
                            mBlueLicenseVG.createLicenseBitmap(type, mLicenseValue);
                        }
                        dialog.dismiss();
                        $(R.id.carmodel_license_tv).setEnabled(true);
                    }
                })
                .setNegativeButton(R.string.str_cancle, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        $(R.id.carmodel_license_tv).setEnabled(true);
                    }
                })
                .show();
        mLicenseDialog.setCanceledOnTouchOutside(false);
        mLicenseDialog.setCancelable(false);
        $(R.id.carmodel_license_tv).setEnabled(false);
    }

    /**
     * Posts a message to the color picker's handler, with msgtype as what and object as the
     * payload; a null handler, as after onDestroyView, only logs.
     */
    private void sendColorMessage(Handler handler, int msgtype, Object object)
    {
        LogUtil.i(TAG, "sendColorMessage function start msgtype:" + msgtype);
        if (object != null)
        {
            LogUtil.i(TAG, "sendColorMessage function start msgtype:" + msgtype + ",object:" + object.toString());
        }
        if (handler != null)
        {
            Message msg = handler.obtainMessage(msgtype, object);
            msg.sendToTarget();
        } else
        {
            LogUtil.e(TAG, "sendColorMessage function get Handler is null");
        }
    }

    /**
     * Converts the picked int color to its Integer array form and requests
     * "VehicleModel.CarPaint.Diffuse"; a color equal to the stored diffuse sends nothing, so
     * reapplying the current color makes no write.
     */
    private void updataColorPaint(int color)
    {
        LogUtil.i(TAG, "updata ColorPaint color:" + color);
        if (color == ColorPickerUtils.convertToColorInt(mDiffuse))
        {
            return;
        }
        mDiffuse = ColorPickerUtils.convertToColorInt(color);
        mHandlerThread.getSettingThread().requestSet(
                new Pair<String, Object>("VehicleModel.CarPaint.Diffuse", mDiffuse)
        );
    }

    /**
     * Applies one retrieved setting to fields and widgets. Null values and keys absent from
     * VIEWTYPE_TITLES are ignored. The result is null on every path, and onValuesRetrieved does
     * not use it. Widget changes go through View.post so they run on the UI thread.
     */
    private LuaBean generateLuaBean(String fullKey, Object value)
    {
        if (value == null)
        {
            return null;
        }
        if (!TextUtils.isEmpty(fullKey) && VIEWTYPE_TITLES.containsKey(fullKey))
        {
            LuaBean luaBean = new LuaBean(mHandlerThread.getSettingThread(), value);
            luaBean.setFullKey(fullKey);
            String name = GlobalManager.getApp().getTextString(VIEWTYPE_TITLES.get(fullKey));
            luaBean.setTitle(name);
            switch (fullKey)
            {
                // Selects the page for the loaded file, falling back to page 0 when the file is
                // unknown. mIndexCars is set before the posted scroll, so when scrolling goes idle
                // curPosition equals it and no ModelFile is written back.
                case "VehicleModel.ModelFile":
                    mPreviousModelFile = (String) value;
                    mIndexCars = mModelAdapter.getModelIndexByPath(mPreviousModelFile);
                    if (mIndexCars < 0)
                    {
                        mIndexCars = 0;
                    }
                    LogUtil.i(TAG, "mIndexCars:" + mIndexCars + ",mCurFiles:" + mPreviousModelFile);
                    mModelPager.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setScrollPosition(mIndexCars);
                            updateShowTV();
                        }
                    });
                    break;
                // Message 1 carries the setting's title and message 2 the color as an int to the
                // picker's handler.
                case "VehicleModel.CarPaint.Diffuse":
                    mDiffuse = (Integer[]) value;
                    sendColorMessage(mColorHandler, 1, luaBean.getTitle());
                    sendColorMessage(mColorHandler, 2, ColorPickerUtils.convertToColorInt(mDiffuse));
                    break;
                // Ambient arrives as an Integer array, and only its first entry drives the 0..255
                // brightness bar; {120, 120, 120} shows 120.
                case "VehicleModel.CarPaint.Ambient":
                    Integer[] data = (Integer[]) value;
                    mAmbient = data[0];
                    LogUtil.d(TAG, "Get Ambient Value " + mAmbient);
                    mBrightSeekbar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mBrightSeekbar.setProgress(mAmbient);
                        }
                    });
                    break;
                // The factor maps to the 0..100 bar by multiplying by 100, so 0.5 shows 50.
                case "VehicleModel.ReflectFactor":
                    mShiness = (Float) value;
                    mShinessSeekbar.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mShinessSeekbar.setProgress((int) (mShiness * 100));
                        }
                    });
                    break;
                // Any non-zero scale shows the switch as checked.
                case "VehicleModel.LogoScale":
                    mLogoScale = (Float) value;
                    mLogoSwitch.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mLogoSwitch.setChecked(mLogoScale != 0);
                        }
                    });
                    break;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Pairs each Modle_Keys entry with its VIEWTYPE_PROTO value, keeping the Modle_Keys order for
     * the batch request.
     */
    private void initProToKeys()
    {
        mProToKeys = new ArrayList<>();
        for (int i = 0; i < Modle_Keys.length; i++)
        {
            Pair<String, Object> key =
                    new Pair<String, Object>(Modle_Keys[i], VIEWTYPE_PROTO.get(Modle_Keys[i]));
            mProToKeys.add(key);
        }
    }

    /**
     * Shows the one-based position over the page count; curPosition 2 with 5 pages reads "3/5".
     */
    private void updateShowTV()
    {
        TextView indicator = (TextView) $(R.id.carmodel_indicator);
        indicator.setText("" + (curPosition + 1) + "/" + mModelAdapter.getCount());
    }

    private void setScrollPosition(int i)
    {
        mModelPager.setCurrentItem(i);
    }

    /**
     * Builds listeners that are attached later: the setting callback in resumeDisplayView, and the
     * order pay listener only when the network is up and nothing is left to buy.
     */
    private void initCallBack()
    {
        mSettingLuaCB = new HandlerThreadLua.ILuaSettingListener()
        {
            @Override
            public void onValueUpdated(String key, Object value)
            {
                if (TextUtils.isEmpty(key))
                {
                    return;
                }
                // Only when checkE70Product is true does a diffuse update trigger flushPendingSave
                // at once; hideDisplayStateView flushes in every case.
                if (GlobalManager.checkE70Product())
                {
                    switch (key)
                    {
                        case "VehicleModel.CarPaint.Diffuse":
                            mHandlerThread.getSettingThread().flushPendingSave();
                            break;
                    }
                }
            }

            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> values, int errCode)
            {
                // Each pair in the batch goes through generateLuaBean; a null or empty batch
                // changes nothing, and errCode is not consulted.
                if (values != null && !values.isEmpty())
                {
                    for (Pair<String, Object> pair : values)
                    {
                        generateLuaBean(pair.first, pair.second);
                    }
                }
            }

            @Override
            public void onValueRetrieved(String key, Object value)
            {

            }

            @Override
            public void onLuaSaved()
            {

            }
        };

        mOrderPayStateListener = new HandlerThreadBackstage.IOrderPayListener()
        {
            @Override
            public void onOrderSuccess(FileVehicleModelBean vehicleModelBean)
            {
            }

            @Override
            public void onDownloadProcess(String s)
            {

            }

            @Override
            public void onDownloadSuccess(String s)
            {
            }

            // Rebuilds the pager only when the owned model count no longer matches the page count,
            // for example 4 owned models against 3 pages.
            @Override
            public void onPaySuccess()
            {
                if (mModelAdapter != null)
                {
                    if (GlobalManager.getEventThread().getBackstageThread().getOwnedCarModels().size() != mModelAdapter.getCount())
                    {
                        onModelReloaded();
                    }
                }
            }
        };
    }

    /**
     * Wires each control to its setting key and creates the adapter with the pager as its parent.
     * The shininess bar runs 0..100 and the brightness bar 0..255.
     */
    private void initSubViews()
    {
        mIsCN = LanguageUtils.isChinese();
        initLicenseView();
        $(R.id.carmodel_license_tv).setVisibility(View.VISIBLE);
        $(R.id.carmodel_license_tv).setOnClickListener(this);
        mModelPager = (ViewPager) $(R.id.carmodel_files_viewpager);
        // Keeps two pages on each side of the shown page instantiated.
        mModelPager.setOffscreenPageLimit(2);
        mShinessSeekbar = (SeekBar) $(R.id.carmodel_color_shiness);
        mBrightSeekbar = (SeekBar) $(R.id.carmodel_color_bright);
        mLogoSwitch = (Switch) $(R.id.carmodel_logo_switch);
        mShinessSeekbar.setMax(100);
        mBrightSeekbar.setMax(255);
        mLogoSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mLogoScale = mLogoSwitch.isChecked() ? 1.0F : 0.0F;
                mHandlerThread.getSettingThread().requestSet(new Pair<String, Object>("VehicleModel.LogoScale", mLogoScale));
            }
        });
        mBrightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags are sent while moving, so a setProgress from generateLuaBean is
                // not echoed back; the same value is written as all three array entries.
                if (fromUser)
                {
                    mAmbient = progress;
                    mHandlerThread.getSettingThread().requestSet(
                            new Pair<String, Object>("VehicleModel.CarPaint.Ambient",
                                                     new Integer[]{ mAmbient, mAmbient, mAmbient }));
                }
                // Recomputed for programmatic changes too, so loading 105 sets isAmbient true.
                isAmbient = Default_Ambient == mAmbient ? true : false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Writes the released position again, so the last request always matches where the
                // bar stopped.
                mAmbient = seekBar.getProgress();
                mHandlerThread.getSettingThread().requestSet(
                        new Pair<String, Object>("VehicleModel.CarPaint.Ambient",
                                                 new Integer[]{ mAmbient, mAmbient, mAmbient }));
                isAmbient = Default_Ambient == mAmbient ? true : false;
            }
        });

        mShinessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Progress is scaled to 0..1, so 35 becomes 0.35.
                    mShiness = (float) progress / 100;
                    mHandlerThread.getSettingThread().requestSet(new Pair<String, Object>("VehicleModel.ReflectFactor", mShiness));
                }
                isShiness = Default_Shiness == mShiness ? true : false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                mShiness = (float) seekBar.getProgress() / 100;
                mHandlerThread.getSettingThread().requestSet(new Pair<String, Object>("VehicleModel.ReflectFactor", mShiness));

                isShiness = Default_Shiness == mShiness ? true : false;
            }
        });

        mModelAdapter = new CarModelAdapter(mModelPager);
        mModelPager.setAdapter(mModelAdapter);

        mPageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                LogUtil.i(TAG, "onPageSelected position:" + i + ",curPosition:" + curPosition);
                // Only a real change refreshes the indicator; mIndexCars is left for the idle
                // state to settle.
                if (curPosition != i)
                {
                    curPosition = i;
                    updateShowTV();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
                LogUtil.i(TAG, "onPageScrollStateChanged state:" + i + ",isChangle:" + isChangle);
                switch (i)
                {
                    // When scrolling stops on a page other than mIndexCars, that page becomes
                    // mIndexCars and its car model name is written to "VehicleModel.ModelFile".
                    // Settling on page 3 after page 1 writes bean 3's name once.
                    case ViewPager.SCROLL_STATE_IDLE:
                        isChangle = curPosition == mIndexCars ? false : true;
                        if (isChangle)
                        {
                            mIndexCars = curPosition;
                            isChangle = false;
                            mHandlerThread.getSettingThread().requestSet(
                                    new Pair<String, Object>("VehicleModel.ModelFile", mModelAdapter.getModelBean(mIndexCars).getCarModelName()));
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isChangle = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isChangle = false;
                        break;
                    default:
                        break;
                }
            }
        };
        mModelPager.addOnPageChangeListener(mPageChangeListener);

        $(R.id.car_model_prev).setOnClickListener(this);
        $(R.id.car_model_next).setOnClickListener(this);

        $(R.id.carmodel_get_more_tv).setOnClickListener(this);
    }

    /**
     * The handler created by the picker receives the title and color messages from
     * generateLuaBean, and picks by the user come back through onChangleColor.
     */
    private void initColorPicker()
    {
        mColorPicker = (ColorPickerLinear) $(R.id.carmodel_colordiffuse_linear);
        mColorHandler = mColorPicker.createHandler();
        mColorPicker.setmCallback(new ColorPickerLinear.IColorPickerCallbck()
        {
            @Override
            public void onChangleColor(int color)
            {
                updataColorPaint(color);
            }
        });
    }

    /**
     * Creates the plate editor and the two plate renderers once and keeps them across dialogs;
     * input is capped at 10 characters.
     */
    private void initLicenseView()
    {
        if (mLicenseET == null)
        {
            mLicenseET = new EditText(getActivity());
            InputFilter[] filters = { new InputFilter.LengthFilter(10) };
            mLicenseET.setFilters(filters);
            SpannableString ss = new SpannableString(
                    LanguageUtils.isChinese() ?
                            "请输入车牌（支持蓝牌、绿牌、港澳牌）" :
                            LanguageUtils.isTW() ? "請輸入車牌（長度7位）" : "Please enter license plate");
            // An AbsoluteSizeSpan with an int size is measured in pixels; when applied, the span
            // covers the whole hint text.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18);
            // some platforms keep their default hint size
            int platform = SystemUtils.getPlatformType().ordinal();
            if (platform != 1 && platform != 2 && platform != 19)
            {
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mLicenseET.setHint(new SpannedString(ss));
        }
        // Both renderers report their generated texture file the same way, as
        // "VehicleModel.License.TextureFile".
        if (mBlueLicenseVG == null)
        {
            mBlueLicenseVG = new LicenseView(getActivity());
            mBlueLicenseVG.initViews(getActivity(), R.layout.item_car_license_blue,
                                     new LicenseView.ILicenseCallback()
                                     {
                                         @Override
                                         public void responseFile(String file)
                                         {
                                             mHandlerThread.getSettingThread().requestSet(
                                                     new Pair<String, Object>("VehicleModel.License.TextureFile", file));
                                         }
                                     }
                                    );
        }
        if (mGreenLicenseVG == null)
        {
            mGreenLicenseVG = new LicenseView(getActivity());
            mGreenLicenseVG.initViews(getActivity(), R.layout.item_car_license_green,
                                      new LicenseView.ILicenseCallback()
                                      {
                                          @Override
                                          public void responseFile(String file)
                                          {
                                              mHandlerThread.getSettingThread().requestSet(
                                                      new Pair<String, Object>("VehicleModel.License.TextureFile", file));
                                          }
                                      }
                                     );
        }
    }

    /**
     * Hides the plate, market, pager, navigation, indicator, logo and color controls; the two
     * seekbars are not touched here.
     */
    private void hideViewInE70()
    {
        setVisibility($(R.id.carmodel_license_tv), View.GONE);
        setVisibility($(R.id.carmodel_get_more_tv), View.GONE);
        setVisibility($(R.id.carmodel_files_viewpager), View.GONE);
        setVisibility($(R.id.car_model_prev), View.GONE);
        setVisibility($(R.id.car_model_next), View.GONE);
        setVisibility($(R.id.carmodel_indicator), View.GONE);
        setVisibility($(R.id.carmodel_logo_tv), View.GONE);
        setVisibility($(R.id.carmodel_logo_switch), View.GONE);
        setVisibility(R.id.carmodel_color_default_tv, View.GONE);
        setVisibility(R.id.carmodel_colordiffuse_linear, View.GONE);
    }

    /**
     * Uses the vehicle display state both for a new display rect, if none exists yet, and as this
     * page's default state.
     */
    @Override
    public void initArs(Bundle savedInstanceState)
    {
        super.initArs(savedInstanceState);
        if (null == mDisplayRect)
        {
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_VEHICLE);
        }
        mDefaultState = BVDisplayManager.BV_state.BV_VEHICLE;
    }

    /**
     * mHandlerThread must be set before initCallBack, because the listeners it builds call through
     * it when they run.
     */
    @Override
    public void initDatas()
    {
        super.initDatas();
        mHandlerThread = GlobalManager.getEventThread();
        initProToKeys();
        initCallBack();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_child_setting_carmodel_layout;
    }

    /**
     * initSubViews creates the views that initColorPicker and the product checks then use or hide.
     * The logo text and switch end up hidden in every case.
     */
    @Override
    public void initViews()
    {
        super.initViews();
        mAnimation = new AnimationDialog(getActivity());
        initSubViews();
        initColorPicker();
        if (GlobalManager.checkE70Product())
        {
            hideViewInE70();
        }

        if (GlobalManager.isCloudCarProductCode())
        {
            setVisibility($(R.id.carmodel_license_tv), View.GONE);
        }

        if (SystemUtils.isClosedMarket)
        {
            setVisibility($(R.id.carmodel_get_more_tv), View.GONE);
        }

        setVisibility($(R.id.carmodel_logo_tv), View.GONE);
        setVisibility($(R.id.carmodel_logo_switch), View.GONE);
    }

    /**
     * Refills the adapter from the owned models and refreshes the indicator; does nothing before
     * the adapter exists or after onDestroyView.
     */
    @Override
    public void onModelReloaded()
    {
        if (null != mModelAdapter)
        {
            mModelAdapter.resetModelDatas(GlobalManager.getEventThread().getBackstageThread().getOwnedCarModels());
            updateShowTV();
        }
    }

    /**
     * Only models of type 0 become pages; other types are ignored here.
     */
    @Override
    public void onNewModel(CarModelBean newbie)
    {
        if (newbie.getVehicleModelType() == 0)
        {
            if (null != mModelAdapter)
            {
                mModelAdapter.onNewModel(newbie);
                updateShowTV();
            }
        }
    }

    @Override
    public void onNewExtend(CarModelBean newbie)
    {

    }

    @Override
    public void onUpdatePreview(String filename)
    {
        if (null != mModelAdapter)
        {
            mModelAdapter.onUpdatePreview(filename);
        }
    }

    @Override
    public void onUpdateExtendPreview(String filename)
    {

    }

    @Override
    public void onExtendReloaded()
    {

    }

    /**
     * Prev and next move one page from mIndexCars and reset mClearCounter; at the ends they count
     * toward a clear dialog instead. Trace: four next presses on the last page give 4; the first
     * prev on page 0 makes it 504, then 505; three more prev presses reach 508 and open the
     * dialog.
     */
    @Override
    public void onClick(View v)
    {
        int targetPosition = 0;
        switch (v.getId())
        {
            case R.id.car_model_prev:
                if (mIndexCars > 0)
                {
                    targetPosition = mIndexCars - 1;
                    break;
                }
                if (mClearCounter == 4)
                {
                    mClearCounter += 500;
                }
                if (mClearCounter > 500)
                {
                    mClearCounter++;
                }
                if (mClearCounter == 508)
                {
                    createAlertDialog(
                            GlobalManager.getApp().getTextString(R.string.str_comfirm),
                            GlobalManager.getApp().getTextString(R.string.str_clear_vehicle_model),
                            GlobalManager.getApp().getTextString(R.string.str_confirm),
                            GlobalManager.getApp().getTextString(R.string.str_cancle),
                            null,
                            new IAlertDialogListener()
                            {
                                @Override
                                public void onConfim()
                                {
                                    // The clear runs on a new single thread, away from the UI
                                    // thread. It clears the local model database, sends the
                                    // purchase clear, reloads files and copies the bulk sale
                                    // certificate again, in that order.
                                    Executors.newSingleThreadExecutor().submit(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ClearPurchaseHandler handler = (ClearPurchaseHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.CLEAR_PURCHASE.getNumber());
                                            VehicleModelDBManager.getInstance().clearAll();
                                            handler.ClearPurchase();
                                            GlobalManager.getEventThread().getBackstageThread().loadFiles();
                                            GlobalManager.getEventThread().getBackstageThread().copyBulkSaleCert(true);

                                        }
                                    });
                                }

                                @Override
                                public void onCancle()
                                {
                                }

                                @Override
                                public void onNeutral()
                                {
                                }

                                @Override
                                public void onTextChanged(String text)
                                {
                                }

                                @Override
                                public void onChoice(int choice)
                                {
                                }
                            });
                }
                return;
            case R.id.car_model_next:
                // On the last page, next only counts toward the clear sequence.
                if (mIndexCars < mModelAdapter.getCount() - 1)
                {
                    targetPosition = mIndexCars + 1;
                } else
                {
                    mClearCounter++;
                    return;
                }
                break;
            case R.id.carmodel_get_more_tv:
                ViewUtils.checkOutCarMarket(getActivity().getClass().getName());
                return;
            case R.id.carmodel_color_default_tv:
                mColorPicker.onColorChanged(0xFF505850);
                return;
            case R.id.carmodel_license_tv:
                createLicenseDialog();
                return;
            default:
                return;
        }
        // Only page moves reach here; the model file itself is written later, when scrolling goes
        // idle.
        setScrollPosition(targetPosition);
        mClearCounter = 0;
    }

    /**
     * Clears the pay listener and releases the plate views. The page listener and adapter are
     * detached from the pager before the adapter recycles its bitmaps, so the pager no longer
     * holds those pages. Pending color messages are dropped and mIndexCars returns to -1 before
     * the base class finishes.
     */
    @Override
    public void onDestroyView()
    {
        GlobalManager.getEventThread().getBackstageThread().setOrderPayListener(null);

        if (mBlueLicenseVG != null)
        {
            mBlueLicenseVG.releaseViews();
        }

        if (mGreenLicenseVG != null)
        {
            mGreenLicenseVG.releaseViews();
        }
        mModelPager.removeOnPageChangeListener(mPageChangeListener);
        mModelPager.setAdapter(null);
        if (null != mModelAdapter)
        {
            mModelAdapter.releaseViewPageAdapter();
        }
        mModelAdapter = null;
        mPageChangeListener = null;

        if (null != mColorHandler)
        {
            mColorHandler.removeCallbacksAndMessages(null);
            mColorHandler = null;
        }
        mColorPicker.setmCallback(null);

        mIndexCars = -1;
        mHandlerThread = null;

        super.onDestroyView();
    }

    /**
     * Leaving the page closes the license dialog and re-enables its button, drops queued color
     * messages, and detaches the setting callback so later values no longer touch the views.
     * Pending saves are flushed before hiding.
     */
    @Override
    public void hideDisplayStateView()
    {
        if (mLicenseDialog != null && mLicenseDialog.isShowing())
        {
            mLicenseDialog.dismiss();
        }
        $(R.id.carmodel_license_tv).setEnabled(true);
        if (mColorHandler != null)
        {
            mColorHandler.removeCallbacksAndMessages(null);
        }
        mHandlerThread.getSettingThread().removeSettingCallback(mSettingLuaCB);
        mHandlerThread.getSettingThread().flushPendingSave();

        hideFragment(mFragmentManager, this);
        super.hideDisplayStateView();
    }

    /**
     * Queued setting messages are removed before the callback is registered and the batch is
     * requested. The pager is rebuilt only when the owned count differs from the page count, so 3
     * owned models and 3 pages keep the current views.
     */
    @Override
    public void resumeDisplayView()
    {
        if(isResumeDisplayView()) {
            mHandlerThread.getSettingThread().removeQueuedMessages();
            mHandlerThread.getSettingThread().setSettingCallback(mSettingLuaCB);
            mHandlerThread.requestSetting(8200, mProToKeys);
            GlobalManager.getEventThread().getBackstageThread().setVehicleModelListener(this);
            if (NetworkStateCtrl.isNetworkConnected()) {
                if (GlobalManager.getEventThread().getBackstageThread().getModelsToBuy().size() == 0) {
                    GlobalManager.getEventThread().getBackstageThread().setOrderPayListener(mOrderPayStateListener);
                    GlobalManager.getEventThread().getBackstageThread().copyBulkSaleCert(true);
                }
            }
            List<CarModelBean> isValid = GlobalManager.getEventThread().getBackstageThread().getOwnedCarModels();
            if (isValid != null && mModelAdapter.getCount() != isValid.size()) {
                mModelAdapter.resetModelDatas(isValid);
            }
            setDisplayState();
        }
    }
}
