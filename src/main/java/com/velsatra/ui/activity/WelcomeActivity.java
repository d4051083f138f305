/*
 * Builds the welcome splash screen. It binds the background image, the retry button and the
 * version text, hides the retry button, loads the logo, and shows a loading bitmap scaled to the
 * screen.
 */
package com.velsatra.ui.activity;

import app.text.StringUtil;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.activity.base.BaseAvmWelcomeActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.ILoadingResource;
import com.velsatra.ui.view.ViewUtils;

public class WelcomeActivity extends BaseAvmWelcomeActivity implements ILoadingResource {

    @Override
    public void initViews() {
        mWelCome = (ImageView) $(R.id.welcome_background);
        mRetryView = (Button) $(R.id.welcome_retry);
        mTVChip = (TextView) $(R.id.version_name);
        // The version name and chip id are joined with no separator.
        ViewUtils.setTvStrValue(mTVChip, VersionUtil.getAppVersionName() + GlobalManager.getChipId());
        setVisibility(mRetryView, View.GONE);
        mRetryView.setBackgroundResource(bg_button_resid);
        initLogo();
        // An already decoded bitmap is reused; otherwise the Loading resource is decoded, sampled
        // to the screen size, and it must be non-null for the size log below.
        if (null == bitmap) {
            bitmap = BitmapUtils.getFitSampleBitmap(this.getResources(), Loading,
                    ScreenParam.getScreenWidth(),
                    ScreenParam.getScreenHeight());
        }
        LogUtil.i(TAG, StringUtil.startBuilder("w:").append(bitmap.getWidth())
                .append(",H:").append(bitmap.getHeight()).toString());
        mWelCome.setImageBitmap(bitmap);
        setVisibility(mWelCome, View.VISIBLE);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_welcome_layout;
    }
}
