/*
 * Spinner listener that hides the navigation tool bar on every selection event and passes a picked
 * position to CalibrationFragment.updateTractorId, which stores and applies that tractor model
 * unless it is already current.
 */
package com.velsatra.ui.fragment.child;

import android.view.View;
import android.widget.AdapterView;

import com.velsatra.ui.application.GlobalManager;

/**
 * 拖拉机车型切换监听
 */
public class TractorSelectListener implements AdapterView.OnItemSelectedListener {

    private final CalibrationFragment outer;

    public TractorSelectListener(CalibrationFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        GlobalManager.getApp().hideNavToolsBar();
        outer.updateTractorId(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        GlobalManager.getApp().hideNavToolsBar();
    }
}
