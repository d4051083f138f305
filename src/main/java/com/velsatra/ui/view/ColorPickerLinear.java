/*
 * Row view that shows a label and a colour swatch; tapping the row, label or swatch opens a
 * ColorPickerDialog seeded with the current colour. A chosen colour updates the swatch and reaches
 * the callback only when it differs. Label and colour can also arrive as handler messages, and an
 * open dialog survives state save and restore through SavedState.
 */
package com.velsatra.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.ui.dialog.ColorPickerDialog;

public class ColorPickerLinear extends CustomizeView implements Preference.OnPreferenceClickListener,
        ColorPickerDialog.OnColorChangedListener, View.OnClickListener, ICstViewResource.IColorResorce {
    public static final String TAG = "ColorPickerLinear";
    public LinearLayout mLinearView = null;
    public ImageView mViewContent;
    public TextView mTableTv;
    public IColorPickerCallbck mCallback = null;
    /**
     * 密度
     */
    public float mDensity = 0;
    /**
     * 初始颜色
     */
    public int mValue = Color.BLACK;
    public boolean mAlphaSliderEnabled = false;
    public boolean mHexValueEnabled = false;
    public ColorPickerDialog mDialog;

    public ColorPickerLinear(Context context) {
        super(context);
        init(context, null);
    }

    public ColorPickerLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorPickerLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * mValue is updated even when no swatch view exists, so the next dialog opens with this
     * colour.
     */
    private void bindContent(int currentColor) {
        mValue = currentColor;
        if (mViewContent != null) {
            ColorDrawable drawable = new ColorDrawable(currentColor);

            mViewContent.setImageDrawable(drawable);
        }
    }

    /**
     * Null or empty text is ignored and the previous label stays.
     */
    private void bindtable(String s) {
        if (mTableTv != null && !TextUtils.isEmpty(s)) {
            mTableTv.setText(s);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so the layout's views become children of this view.
        mView = LayoutInflater.from(context).inflate(R.layout.item_palette_layout, this, true);
        mLinearView = (LinearLayout) $(R.id.item_palette_linear);
        mLinearView.setOnClickListener(this);
        mTableTv = (TextView) $(R.id.item_palette_table_tv);
        mTableTv.setOnClickListener(this);
        mViewContent = (ImageView) $(R.id.item_palette_color_tv);
        mViewContent.setOnClickListener(this);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // Attributes are read without a namespace and default to false when absent.
            mAlphaSliderEnabled = attrs.getAttributeBooleanValue(null, "alphaSlider", false);
            mHexValueEnabled = attrs.getAttributeBooleanValue(null, "hexValue", false);
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread calling this method. Message 1
     * carries a String label and message 2 an Integer colour; other what values are ignored.
     */
    public Handler createHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        bindtable((String) msg.obj);
                        break;
                    case 2:
                        bindContent((int) msg.obj);
                        break;
                }
            }
        };
        return mHandler;
    }

    public void setmCallback(IColorPickerCallbck callback) {
        mCallback = callback;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_palette_linear:
            case R.id.item_palette_table_tv:
            case R.id.item_palette_color_tv:
                showDialog(null);
                break;
            default:
                break;
        }
    }

    public interface IColorPickerCallbck {
        void onChangleColor(int color);
    }

    @Override
    public void onColorChanged(int color) {
        // Computed before bindContent, which overwrites mValue; picking the colour already shown
        // refreshes the swatch but skips the callback.
        boolean changed = mValue != color;

        bindContent(color);
        if (mCallback != null && changed) {
            mCallback.onChangleColor(color);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Extra state is saved only while the dialog is showing; otherwise restore takes the plain
        // superclass path.
        if (mDialog != null && mDialog.isShowing()) {
            final SavedState myState = new SavedState(superState);
            myState.dialogBundle = mDialog.onSaveInstanceState();
            return myState;
        }
        return superState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state == null || !(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Reopening recreates the dialog from the saved bundle.
        showDialog(myState.dialogBundle);
    }

    /**
     * A new dialog is built on every call. The alpha and hex options are applied before any saved
     * state is restored, and the state is restored before show.
     */
    private void showDialog(Bundle state) {
        mDialog = new ColorPickerDialog(getContext(), mValue);
        mDialog.setOnColorChangedListener(this);
        if (mAlphaSliderEnabled) {
            mDialog.setAlphaSliderVisible(true);
        }
        if (mHexValueEnabled) {
            mDialog.setHexValueEnabled(true);
        }
        if (state != null) {
            mDialog.onRestoreInstanceState(state);
        }
        mDialog.show();
    }

    public static class SavedState extends BaseSavedState {

        public Bundle dialogBundle;

        public SavedState(Parcel source) {
            super(source);
            dialogBundle = source.readBundle();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The superclass state is written first and the bundle after it, matching the read order
         * in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBundle(dialogBundle);
        }

        /**
         * Required by Parcelable so the system can rebuild this state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Only affects dialogs opened afterwards, since showDialog reads the flag when it builds a
     * dialog.
     */
    public void setAlphaSliderEnabled(boolean enebled) {
        mAlphaSliderEnabled = enebled;
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }
}
