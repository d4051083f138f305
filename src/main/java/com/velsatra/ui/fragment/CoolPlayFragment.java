/*
 * Shows the bird view in the BV_COOLPLAY state and passes every touch on this fragment to the
 * shared TordeDexPresenter instance.
 */
package com.velsatra.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.pattern.TordeDexPresenter;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.ICoolPlayResource;

public class CoolPlayFragment extends BaseVelsatraFragment implements ICoolPlayResource {
    public View mTouchView = null;

    @Override
    public void initArs(Bundle savedInstanceState) {
        super.initArs(savedInstanceState);
        if (mDisplayRect == null) mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_COOLPLAY);
        // The default state is forced to BV_COOLPLAY even when an existing rect carries another
        // state.
        mDefaultState = BVDisplayManager.BV_state.BV_COOLPLAY;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coolplay_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        mTouchView = $(R.id.fragment_coolplay_touch);
    }

    @Override
    public void resumeDisplayView() {
        if (isResumeDisplayView()) {
            setDisplayState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TordeDexPresenter.getInstance().onTouchEvent(ev);
        // Always returns true, reporting each event as handled after forwarding it.
        return true;
    }
}
