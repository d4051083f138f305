/*
 * Static helpers that Android screens call to hide or show system bars, copy or recycle view
 * bitmaps, and measure window and screen sizes. They also map integer status codes to TouchType
 * values and to drawable level numbers, build small bundles and intents, read BuildConfig fields,
 * and look up files and the navigation package. Several branches switch on enum ordinals, such as
 * the platform type and the touch type, so the declaration order of those enums decides which
 * branch runs. The class holds no mutable state of its own, and no call order is needed between
 * its methods.
 */
package com.velsatra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.CarShopActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ViewUtils
{
    public static final     String              TAG             = "ViewUtils";
    /**
     * Combines the layout-stable, layout-hide-navigation and layout-fullscreen flags, which let
     * the content lay out under the bars without hiding them; showStatusAndNavigationBar applies
     * it, and so does hideStatusAndNavigationBar on non-AllWinner chips.
     */
    public static final     int                 uiOptions_Show  = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * Passed to setSystemUiVisibility by hideStatusAndNavigationBar only when
     * SystemUtils.checkAllWinnerChip() is true.
     */
    public static final     int                 uiOptions_Hide  = Integer.MIN_VALUE;

    /****************隐藏BarView********************/
    public static void handlerHideBarView(AppCompatActivity activity)
    {
        // When HomeReceiver.sProhibitFullScreen is set, the method returns before any bar is
        // touched, whatever the platform.
        if(HomeReceiver.sProhibitFullScreen)
            return;

        // 按平台类型序号区分处理
        switch (SystemUtils.getPlatformType().ordinal())
        {
            // Platform ordinal 24 is the only branch that checks for a null activity; it hides the
            // navigation bar through AppUtils with argument 0 and then calls clearFocusNotAle on
            // the same window.
            case 24:
            {
                if(activity != null)
                {
                    AppUtils.hideNavigationBar(activity.getWindow(),0);
                    AppUtils.clearFocusNotAle(activity.getWindow());
                }
                break;
            }

            // Platform ordinal 22 leaves the bars unchanged.
            case 22:
                break;

            case 3:
            {
                AppUtils.hideWindowBar(activity);
                break;
            }

            // Ordinals 2, 8 and 9 hide the bars only when ScreenParam.screenRotation is not 1;
            // with rotation 1 the window keeps its bars.
            case 2:
            case 8:
            case 9:
            {
                if(ScreenParam.screenRotation != 1)
                {
                    AppUtils.hideWindowBar(activity);
                }
                break;
            }
            // Any ordinal not listed falls back to hideWindowBar, so adding a new platform type
            // gets this behaviour by default.
            default:
                AppUtils.hideWindowBar(activity);
                break;
        }
    }

    public static void checkOutCarMarket(String actName)
    {
        LogUtil.i(TAG,"check Out Car Market src name:" + actName);
        // Puts the caller's name under the extra key SRC_CLASS_NAME and hands the intent, with the
        // application context, to GlobalManager's sendPendingIntent; NEW_TASK is set because no
        // Activity context is involved.
        Intent intent = IntentUtils.createIntent(CarShopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SRC_CLASS_NAME",actName);
        GlobalManager.getApp().sendPendingIntent(AppUtils.getApplicationContext(),intent);
    }

    /**************创建View的bitmap缓存图片*****************/
    public static Bitmap createBitmapCache(View view)
    {
        // Enables the view's drawing cache just long enough to read it, then tears it down,
        // leaving the view as it was before the call.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1024*1024);
        Bitmap bitmap = view.getDrawingCache();
        Bitmap refBitmap = null;

        // Returns null when the cache could not be built or was already recycled, so callers must
        // check the result.
        if(bitmap != null && !bitmap.isRecycled())
        {
            // A new Bitmap is built from the cache before destroyDrawingCache runs, so the result
            // does not depend on the cache that is destroyed next.
            refBitmap = Bitmap.createBitmap(bitmap);
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return  refBitmap;
    }

    /***触屏消息枚举生成Bundle包****/
    public static Bundle createTouchBundle(EnumConstants.TouchType type)
    {
        // Maps the TouchType ordinal to a short label stored under the key TAG_TouchType; for
        // example ordinal 3 or 5 gives T_Left, and ordinal 1 falls to T_Default.
        Bundle bundle = new Bundle();
        String TAG_TouchType = "TAG_TouchType";

        String showName;
        // 按触屏类型序号区分
        switch (type.ordinal())
        {
            case 2:
                showName = "T_Rear";
                break;

            case 3:
            case 5:
                showName = "T_Left";
                break;

            case 4:
            case 6:
                showName = "T_Right";
                break;

            case 7:
                showName = "T_Warn";
                break;

            case 14:
                showName = "T_Front";
                break;

            case 9:
                showName = "T_3D";
                break;

            case 0:
                showName = "T_Start";
                break;

            default:
                showName = "T_Default";
                break;
        }


        bundle.putString(TAG_TouchType,showName);
        return bundle;
    }

    /********View可用高度******/
    public static int getAppViewHeight(Activity act)
    {
        Rect outRect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // getWindowVisibleDisplayFrame fills outRect in screen coordinates, and height() is bottom
        // minus top.
        return outRect.height(); //这个时候获取的就是可用区域高度，已排除status，Navigation
    }

    public static int getAppViewTop(Activity act)
    {
        Rect outRect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // getTitleBarHeight subtracts this same visible-frame top from the content view's top.
        return outRect.top;
    }

    public static Bitmap getBackgrountBitmap(View view)
    {
        Bitmap bitmap = null;
        // Returns the drawable's own bitmap only for a BitmapDrawable background; a null view, a
        // null background or any other drawable type gives null.
        if(null != view && null != view.getBackground())
        {
            if(view.getBackground() instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable)view.getBackground()).getBitmap();
            }
        }
        return bitmap;
    }

    /******获取配置信息******/
    public static String getBuildValue(Context context,String keyName)
    {
        try
        {
            // Loads the class named after the package name plus .BuildConfig and reads the public
            // static field keyName; get(null) works because the field is static.
            if(!TextUtils.isEmpty(keyName) && null != context)
            {
                Class<?> clazz = Class.forName(context.getPackageName()+".BuildConfig");
                Field keyField = clazz.getField(keyName);
                // A field that is not a String throws ClassCastException, which none of the catch
                // blocks below handle.
                return (String) keyField.get(null);
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        // An empty key, a null context, a missing class or a missing or inaccessible field all end
        // here with an empty string.
        return "";
    }

    /********获取--主题色值*********/
    public static int getColorLev()
    {
        // The theme colour is read from SystemUtils at each call, so a change there is seen on the
        // next call.
        return SystemUtils.THEME_COLOR;
    }

    /********获取--DVR示状态lev*********/
    public static int getDVRLev(int status)
    {
        // Unlike the other level helpers, the DVR level is the status itself, with no theme
        // offset.
        return status;
    }

    /********获取--SDCARD内存卡logo文件路径*********/
    public static String getFilePath(String checkSDcar,String filePrefix)
    {
        LogUtil.i(TAG,"getLogoSrc function sdcar:" + checkSDcar);
        // checkSDcar is only logged; the search covers every mount path that the storage device
        // reports.
        String[] devicePaths = GlobalManager.getStorageDevice().getMountPaths(GlobalManager.getContent());
        if(null == devicePaths || devicePaths.length < 0)
        {
            // A null mount list gives null, not an empty string.
            return null;
        }

        List<String> lstFiles = new ArrayList<>();
        for(String checkPath:devicePaths)
        {
            String subPath = IStorageConstant.getSubPath(checkPath);
            String destPath = subPath + "/" + filePrefix;
            // Each mount's sub path plus filePrefix is kept only if it exists; for example, with
            // two mounts that both hold the file, both paths go to FilesHelper.getNewFiles, whose
            // result is returned.
            if(FilesHelper.isCheckExist(destPath))
            {
                lstFiles.add(destPath);
            }
        }
        String path = FilesHelper.getNewFiles(lstFiles);
        LogUtil.i(TAG,String.format("getLogoSrc files:%s",path));
        return  path;
    }

    /********获取--前视示状态lev*********/
    public static int getFrontLev(int status)
    {
        // Each theme takes a block of four levels: theme 2 with status 1 gives 2*4+1 = 9, so
        // status should stay within 0..3 to avoid spilling into the next theme's block.
        return GlobalManager.getTordeDexThemeId()*4+status;
    }

    /********ImageView创建Bitmap*********/
    public static Bitmap getImageViewBitmap(ImageView imageView)
    {
        Bitmap bitmap = null;
        // Same as getBackgrountBitmap but for the foreground drawable; non-bitmap drawables give
        // null.
        if(null != imageView && null != imageView.getDrawable())
        {
            if(imageView.getDrawable() instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
            }
        }
        return bitmap;
    }

    /********获取--左视示状态lev*********/
    public static int getLeftLev(int status)
    {
        // Same four-per-theme level formula as getFrontLev.
        return GlobalManager.getTordeDexThemeId()*4+status;
    }

    /********** 获取TextView单行最大字数 *************/
    public static int getLineMaxNumber(String text, TextPaint textPaint, int textViewWidth)
    {
        if ((text != null) && (!"".equals(text)))
        {
            StaticLayout staticLayout = new StaticLayout(text, textPaint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,false);
            int end = staticLayout.getLineEnd(0);
            return end;
        }
        // Null or empty text gives 0 without building a layout.
        return 0;
    }

    /*****获取导航包名*******/
    public static String getNaviPackageName()
    {
        // Platform ordinals other than 1 and 3 to 7 return this empty string.
        String destName = "";
        // 按平台类型序号区分处理
        switch (SystemUtils.getPlatformType().ordinal())
        {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            {
                // Settings.System.getString returns null when CURNAVIAPP has never been written,
                // so callers can receive null here.
                destName = Settings.System.getString(AppUtils.getApplicationContext().getContentResolver(),"CURNAVIAPP");
                break;
            }
            case 1:
            {
                BufferedReader reader  = null;
                try
                {
                    reader  = new BufferedReader(new FileReader("/data/tw/navi_name"));
                    // Only the first line of the file is used; an empty file makes readLine return
                    // null.
                    destName= reader.readLine();
                }
                catch (Exception ex)
                {
                    try
                    {
                        // If the file cannot be opened or read, the settings NaviActivity is
                        // launched instead and the method still returns an empty string; an error
                        // from that launch is swallowed.
                        Intent intent = new Intent();
                        intent.setClassName("com.android.settings","com.android.settings.NaviActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GlobalManager.getApp().sendPendingIntent(intent);
                    }
                    catch (Exception exx)
                    {

                    }
                }
                finally
                {
                    // reader stays null when the FileReader constructor threw, so close runs only
                    // on a reader that was opened.
                    if(reader != null)
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return destName;
    }

    /******获取车机底部高度*****/
    public static int getNavigationBarHeight(Context context)
    {
        return AppUtils.getStatusBarHeight(AppUtils.getApplicationContext());
    }

    public static int getRealHeight()
    {
        Context context = AppUtils.getApplicationContext();

        // Uses the application context, so it can be called without an Activity.
        return AppUtils.getRealHeight(context);
    }

    public static int getRealWidth()
    {
        return AppUtils.getRealWidth();
    }

    /********获取--后视示状态lev*********/
    public static int getRearLev(int status)
    {
        // Same four-per-theme level formula as getFrontLev.
        return GlobalManager.getTordeDexThemeId()*4+status;
    }

    /********获取--右视示状态lev*********/
    public static int getRightLev(int status)
    {
        // Same four-per-theme level formula as getFrontLev.
        return GlobalManager.getTordeDexThemeId()*4+status;
    }

    /*****获取方向orientation*********/
    public static int getRotation()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        Point point = new Point();

        WindowManager manager = (WindowManager) AppUtils.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 17)
        {
            manager.getDefaultDisplay().getRealMetrics(metrics);
        }
        else
        {
            manager.getDefaultDisplay().getMetrics(metrics);
        }
        // Display.getRotation returns one of the Surface.ROTATION_0/90/180/270 constants,
        // numerically 0 to 3.
        return  manager.getDefaultDisplay().getRotation();
    }

    /*****获取屏幕高度******/
    public static int getScreenHeight(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the size available to apps, which can be smaller than the physical
        // height that getRealHeight returns.
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }

    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context)
    {

        // The context argument is not used; AppUtils supplies the width.
        return AppUtils.getScreenWidth();
    }

    /********获取--设置示状态lev*********/
    public static int getSettingLev()
    {
        // The settings level is the theme id alone, with no multiplier or status.
        return GlobalManager.getTordeDexThemeId();
    }

    /*****获取StatusBar高度******/
    public static int getStatusBarHeight(Context context)
    {
        // The context argument is not used; the height is always measured with the application
        // context.
        return AppUtils.getStatusBarHeight(AppUtils.getApplicationContext());
    }

    /*** 反射获取statusBar高度**/
    public static int  getStatusBarHeightByReflect(Context context)
    {
        // Stays -1 if any step throws, including a missing internal class or field, an unknown
        // resource id or a null context.
        int statusBarHeight = -1;
        try
        {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds the resource id of the internal status_bar_height dimension;
            // getDimensionPixelSize then turns that id into pixels for this context's display.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /** 获取标题栏高度**/
    public static int getTitleBarHeight(Activity act)
    {
        Rect outRect1 = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int viewTop = act.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // Content top minus visible-frame top; for example 150 - 50 = 100. Before the first layout
        // pass getTop is 0, so the result is then zero or negative.
        return  (viewTop - outRect1.top);
    }

    /*******获取触屏类型***/
    public static EnumConstants.TouchType getTouchDVR(int status)
    {
        // Status 1 gives dvr_rear_left and 2 gives dvr_rear_all; any other value, including 0 or a
        // negative number, keeps dvr_rear_right.
        EnumConstants.TouchType type = EnumConstants.TouchType.dvr_rear_right;
        switch (status)
        {
            case 1:
            {
                type = EnumConstants.TouchType.dvr_rear_left;
                break;
            }
            case 2:
            {
                type = EnumConstants.TouchType.dvr_rear_all;
                break;
            }
            default:
                break;
        }

        return type;
    }

    public static EnumConstants.TouchType getTouchEmengency(int status)
    {
        // Statuses 1 to 3 always map; 4 to 7 map to the narrow variants only when
        // SystemUtils.isLowVersion is false. For example, status 5 on a low version stays
        // emengency, as do unknown values.
        EnumConstants.TouchType retType = EnumConstants.TouchType.emengency;
        switch (status)
        {
            case 1:
                retType = EnumConstants.TouchType.emengency_reverses;
                break;

            case 2:
                retType = EnumConstants.TouchType.original_wf;
                break;

            case 3:
                retType = EnumConstants.TouchType.original_wb;
                break;

            case 4:
                if(!SystemUtils.isLowVersion)
                {
                    retType = EnumConstants.TouchType.emengency_narrow;
                }
                break;

            case 5:
                if(!SystemUtils.isLowVersion)
                {
                    retType = EnumConstants.TouchType.emengency_narrow_rear;
                }
                break;

            case 6:
                if(!SystemUtils.isLowVersion)
                {
                    retType = EnumConstants.TouchType.original_narrow_wf;
                }
                break;

            case 7:
                if(!SystemUtils.isLowVersion)
                {
                    retType = EnumConstants.TouchType.original_narrow_wb;
                }
                break;
            default:
                break;
        }
        return retType;
    }

    public static EnumConstants.TouchType getTouchFront(int curMode,int touchMode2D,int touchModeBack)
    {
        // The two checks are independent and the second wins: if touchMode2D equals touchModeBack
        // and curMode matches both, a non-low version gets rotate_front while a low version keeps
        // front_3d.
        EnumConstants.TouchType type = EnumConstants.TouchType.front;

        if(curMode == touchMode2D)
        {
            type = EnumConstants.TouchType.front_3d;
        }

        if(!SystemUtils.isLowVersion && curMode == touchModeBack)
        {
            type = EnumConstants.TouchType.rotate_front;
        }
        return type;
    }
    public static EnumConstants.TouchType getTouchLeft(int curMode,int touchMode2D,int touchModeBack)
    {
        // Same precedence as getTouchFront: a match on touchModeBack, outside low versions,
        // overrides a match on touchMode2D.
        EnumConstants.TouchType type = EnumConstants.TouchType.left;
        if(curMode == touchMode2D)
        {
            type = EnumConstants.TouchType.left_3d;
        }

        if(!SystemUtils.isLowVersion && curMode == touchModeBack)
        {
            type = EnumConstants.TouchType.rotate_left;
        }
        return type;
    }
    public static EnumConstants.TouchType getTouchRear(int curMode,int touchMode2D,int touchModeBack)
    {
        // Same precedence as getTouchFront, applied to the rear types.
        EnumConstants.TouchType type = EnumConstants.TouchType.rear;
        if(curMode == touchMode2D)
        {
            type = EnumConstants.TouchType.rear_3d;
        }

        if(!SystemUtils.isLowVersion && curMode == touchModeBack)
        {
            type = EnumConstants.TouchType.rotate_rear;
        }
        return type;
    }
    public static EnumConstants.TouchType getTouchRight(int curMode,int touchMode2D,int touchModeBack)
    {
        // Same precedence as getTouchFront, applied to the right types.
        EnumConstants.TouchType  type = EnumConstants.TouchType.right;
        if(curMode == touchMode2D)
        {
            type = EnumConstants.TouchType.right_3d;
        }

        if(!SystemUtils.isLowVersion && curMode == touchModeBack)
        {
            type = EnumConstants.TouchType.rotate_right;
        }
        return type;
    }
    public static EnumConstants.TouchType getTouchWideAngle(int status)
    {
        // Only status 1 selects the rear wide angle; every other value, including 0, gives the
        // front.
        EnumConstants.TouchType type = EnumConstants.TouchType.wide_angle_front;
        if(1 == status)
        {
            type = EnumConstants.TouchType.wide_angle_rear;
        }
        return type;
    }

    /********获取--报警状态lev*********/
    public static int getWarnLev(int status)
    {
        // Warning levels use blocks of eight per theme: theme 1 with status 3 gives 1*8+3 = 11.
        return GlobalManager.getTordeDexThemeId()*8+status;
    }

    /********获取--广角状态lev*********/
    public static int getWideAngleLev(int status)
    {
      // Wide-angle levels use blocks of two per theme, so status 0 or 1 stays inside the theme's
      // block, matching the two cases of getTouchWideAngle.
      return GlobalManager.getTordeDexThemeId()*2+status;
    }

    /*********隐藏底部导航栏***********/
    public static void hideFlyToolsBar(Activity act)
    {

        if(act != null)
        {
            WindowManager.LayoutParams params = act.getWindow().getAttributes();
            // Assigning the field replaces every other flag held in the window's
            // systemUiVisibility; setAttributes is needed for the change to take effect.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            act.getWindow().setAttributes(params);
        }
    }

    /******************隐藏StatusBar***************/
    public static void hideStatusAndNavigationBar(Activity activity)
    {
        // On an Hst product the call does nothing.
        if(SystemUtils.checkHstProduct())
            return;

        if(activity != null)
        {
            // AllWinner chips get uiOptions_Hide and all others get uiOptions_Show, applied
            // through the decor view.
            int uiOptions = SystemUtils.checkAllWinnerChip() ? ViewUtils.uiOptions_Hide : ViewUtils.uiOptions_Show;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            LogUtil.i(TAG,"hideStatusAndNavigationBar uiOptions:" + ViewUtils.uiOptions_Hide);
        }
    }

    /**
     * ImageView 回收图片
     * @param imageView
     */
    public static void recycleBackBitmap(ImageView imageView)
    {
        Bitmap bitmap;

        // Null views and null backgrounds are ignored; any exception during the steps below is
        // printed and swallowed.
        if(null != imageView && null != imageView.getBackground())
        {
            try {
                if(imageView.getBackground() instanceof BitmapDrawable)
                {
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getBackground();
                    // The background is detached before the bitmap is recycled, so the view never
                    // draws a recycled bitmap, which would throw.
                    imageView.setBackground(null);

                    if (null != drawable)
                    {
                        bitmap = drawable.getBitmap();

                        if((bitmap != null) && (!bitmap.isRecycled()))
                        {
                            // Recycling frees the pixels for every holder of this bitmap, so it
                            // must not be shared with another view that still draws it.
                            bitmap.recycle();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * ImageView 回收图片
     * @param imageView
     */
    public static void recycleBitmap(ImageView imageView)
    {
        Bitmap bitmap;

        // Same steps as recycleBackBitmap, applied to the foreground drawable through
        // setImageDrawable(null).
        if(null != imageView && null != imageView.getDrawable())
        {
            try {
                if(imageView.getDrawable() instanceof BitmapDrawable)
                {
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    imageView.setImageDrawable(null);

                    if (null != drawable)
                    {
                        bitmap = drawable.getBitmap();

                        if((bitmap != null) && (!bitmap.isRecycled()))
                        {
                            bitmap.recycle();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /*****View setBackgroundResource*********/
    public static void setBackground(View view,int bgRes)
    {
        if(null != view)
        {
            // A null view is ignored; the resource id is applied unchanged.
            view.setBackgroundResource(bgRes);
        }
    }

    /*****setLevelInBack*********/
    public static void setLevelInBack(View view,int nLev)
    {
        if(null != view)
        {
            // An ImageView with a drawable gets the level on that drawable; otherwise the
            // background's level is set, which selects the shown item in a LevelListDrawable.
            if(view instanceof ImageView)
            {
                ImageView imageView = (ImageView) view;
                if(null != imageView.getDrawable())
                {
                    imageView.getDrawable().setLevel(nLev);
                }
                else
                {
                    // A null background here throws NullPointerException, since it is not checked
                    // and not caught.
                    view.getBackground().setLevel(nLev);
                }
            }
            else
            {
                view.getBackground().setLevel(nLev);
            }
        }
    }

    public static void setTextViewValue(View view,Integer labelId)
    {
        if(view instanceof TextView)
        {
            TextView textView = (TextView) view;
            // A null labelId leaves the text unchanged; otherwise it is unboxed and used as a
            // string resource id, and views that are not TextViews are ignored.
            if(labelId != null)
            {
                textView.setText(labelId);
            }
        }
    }

    public static void setTvStrValue(View view,String desc)
    {
        if(view instanceof TextView)
        {
            TextView textView = (TextView) view;
            // A null or empty desc keeps the current text, so this cannot be used to clear a
            // TextView.
            if(!TextUtils.isEmpty(desc))
            {
                textView.setText(desc);
            }
        }
    }

    /******************显示StatusBar***************/
    public static void showStatusAndNavigationBar(Activity activity)
    {
        // On an Hst product the call does nothing, as in hideStatusAndNavigationBar.
        if(SystemUtils.checkHstProduct())
            return;

        if(activity != null)
        {
            // Setting uiOptions_Show replaces any visibility flags that an earlier hide call
            // applied to the decor view.
            activity.getWindow().getDecorView().setSystemUiVisibility(ViewUtils.uiOptions_Show);
        }
    }
}
