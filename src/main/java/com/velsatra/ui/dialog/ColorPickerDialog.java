package com.velsatra.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsatra.ui.view.ICstViewResource;

/**
 * Colour picker: hue, saturation and brightness sliders (and alpha when enabled) over the colour picker
 * view, the old and the new colour side by side, and an optional hex entry. Touching the new colour
 * hands it to the listener; touching the old one leaves without a change.
 */
public class ColorPickerDialog extends AlertDialog implements ICstViewResource.IColorPickerResource,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextView.OnEditorActionListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final String KEY_OLD_COLOR = "old_color";
    private static final String KEY_NEW_COLOR = "new_color";

    private OnColorChangedListener mListener;
    private final float[] mHsv = new float[3];
    private int mOldColor;
    private boolean mHexValueEnabled;
    private final View mOldColorPanel;
    private final View mNewColorPanel;
    private final EditText mHexVal;
    private final SeekBar mHueBar;
    private final SeekBar mSaturationBar;
    private final SeekBar mValueBar;
    private final SeekBar mAlphaBar;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        View layout = LayoutInflater.from(context).inflate(LAYOUT_ID, null);
        setTitle(TITLE_TV_ID);
        setView(layout);
        LinearLayout picker = layout.findViewById(COLOR_ID);
        mHueBar = addBar(picker, 360);
        mSaturationBar = addBar(picker, 100);
        mValueBar = addBar(picker, 100);
        mAlphaBar = addBar(picker, 255);
        mAlphaBar.setVisibility(View.GONE);
        mOldColorPanel = layout.findViewById(OLD_COLOR_ID);
        mNewColorPanel = layout.findViewById(NEW_COLOR_ID);
        mHexVal = layout.findViewById(HEX_VAL_ID);
        mHexVal.setVisibility(View.GONE);
        mHexVal.setOnEditorActionListener(this);
        mOldColorPanel.setOnClickListener(this);
        mNewColorPanel.setOnClickListener(this);
        setOldColor(initialColor);
        setColor(initialColor);
    }

    private SeekBar addBar(LinearLayout parent, int max) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        parent.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        mAlphaBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            // Without the slider the colour is opaque.
            mAlphaBar.setProgress(255);
            showColor();
        }
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
        mHexVal.setVisibility(enabled ? View.VISIBLE : View.GONE);
        showColor();
    }

    public int getColor() {
        return Color.HSVToColor(mAlphaBar.getProgress(), mHsv);
    }

    private void setOldColor(int color) {
        mOldColor = color;
        mOldColorPanel.setBackgroundColor(color);
    }

    /** Moves the sliders to the colour (each slider change updates the new colour panel). */
    private void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAlphaBar.setProgress(Color.alpha(color));
        mHueBar.setProgress(Math.round(hsv[0]));
        mSaturationBar.setProgress(Math.round(hsv[1] * 100));
        mValueBar.setProgress(Math.round(hsv[2] * 100));
        mHueBar.setOnSeekBarChangeListener(this);
        mSaturationBar.setOnSeekBarChangeListener(this);
        mValueBar.setOnSeekBarChangeListener(this);
        mAlphaBar.setOnSeekBarChangeListener(this);
        onProgressChanged(null, 0, false);
    }

    private void showColor() {
        int color = getColor();
        mNewColorPanel.setBackgroundColor(color);
        if (mHexValueEnabled && !mHexVal.hasFocus()) {
            mHexVal.setText(String.format("%08X", color));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mHsv[0] = mHueBar.getProgress();
        mHsv[1] = mSaturationBar.getProgress() / 100f;
        mHsv[2] = mValueBar.getProgress() / 100f;
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v == mNewColorPanel && mListener != null) {
            mListener.onColorChanged(getColor());
        }
        dismiss();
    }

    /** A hex entry of 6 (opaque) or 8 digits sets the colour; anything else is left as typed. */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String hex = v.getText().toString().trim().replace("#", "");
        if (hex.length() == 6 || hex.length() == 8) {
            try {
                setColor(Color.parseColor("#" + hex));
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(KEY_OLD_COLOR, mOldColor);
        state.putInt(KEY_NEW_COLOR, getColor());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setOldColor(savedInstanceState.getInt(KEY_OLD_COLOR, mOldColor));
        setColor(savedInstanceState.getInt(KEY_NEW_COLOR, getColor()));
    }
}
