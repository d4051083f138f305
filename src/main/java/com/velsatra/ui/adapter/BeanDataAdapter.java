/*
 * Binds each row of a settings list to an editor widget and writes the user's edits back to the
 * row's bean. bindView sends each BeanDataBase by its tag to the Lua, config-action, config,
 * action or internal bind method. That method picks a child layout from the editor type, inflates
 * it into the row's frame in place of the previous child, and fills in the range, selection and
 * text. It then attaches one of the shared static listeners. A listener finds its row's bean and
 * helper views in the Object[] stored as the widget's tag, at the *_TAG_KEY indexes, and calls the
 * bean's setters. Changes to internal beans reach handlerPersist through sInternalListener, which
 * saves some keys to system properties or preferences and restarts the app for some of them.
 */
package com.velsatra.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.BeanDataBase;
import com.velsatra.model.data.javabean.ConfigActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.model.data.javabean.ISubBeanDataTag;
import com.velsatra.model.data.javabean.InternalBean;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.adapter.VIEW_TYPE;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.util.Util;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.utils.Constants;
import com.velsatra.ui.view.toast.ToastManager;

import java.util.List;

/**
 * The resource interfaces let Item_BGView_Sub and Item_BGView_Add be used unqualified in
 * bindInternalBeanDatas. bindLuaBeanDatas names the same constants through
 * IPublicResource.IConfig_Item_Res.
 */
public class BeanDataAdapter extends RecyclerAdapter<BeanDataBase> implements IPublicResource.IConfig_Item_Res, IPublicResource.IString_Item_Res {
    public static final String TAG = "BeanDataAdapter";
    /**
     * Index of the bean in the Object[] that every bind method sets as a widget's tag. Each
     * listener reads the bean back at this index, so a new tag array must keep the bean first.
     */
    public static final int BEAN_TAG_KEY = 0;
    /**
     * Index of the helper view in a tag array. For a seek bar it is the value label; for a step
     * button it is the EditText that the button changes.
     */
    public static final int BUDDY_TAG_KEY = 1;
    /**
     * Index of the step direction in a step button's tag, stored as a Double of -1 or +1.
     */
    public static final int STEP_TAG_KEY = 2;
    /**
     * Index of the Context in a number field's tag. The focus listeners use it to hide the soft
     * keyboard. The bind methods fill indexes 1 and 2 with null so that the Context lands here.
     */
    public static final int CONTEXT_TAG_KEY = 3;
    /**
     * Used by dynamicLoadingView to inflate child layouts, and stored in number-field tags at
     * CONTEXT_TAG_KEY.
     */
    public Context mContext = null;
    /**
     * Theme id passed to setHandleClickView for each bound widget.
     */
    public int themeIdId = Constants.THEME_ID;
    /**
     * Overwritten by every dynamicLoadingView call, so it holds the frame of the row bound most
     * recently, not of any particular row.
     */
    public FrameLayout mFrameLayout = null;

    public BeanDataAdapter(Context context, List<BeanDataBase> dataBeans) {
        // Every row starts as item_config_list_layout. The editor widget is inflated later into
        // its item_config_select_group frame.
        super(dataBeans, R.layout.item_config_list_layout);
        this.mContext = context;
    }

    /**
     * Shared by all internal-bean spinners. The row's bean comes from the spinner's tag, so the
     * listener itself holds no per-row state.
     */
    public static AdapterView.OnItemSelectedListener mInternalSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
            Object[] objects = (Object[]) parent.getTag();
            InternalBean bean = (InternalBean) objects[BEAN_TAG_KEY];
            // The kind of list is decided by its first entry. If that entry is numeric, the chosen
            // entry's text is stored. For example, values {"0","5","10"} at position 2 stores
            // "10". Otherwise the position is stored as an int.
            if (SupportUtil.isNumeric(bean.getValues()[0])) {
                // The comparison skips writing a value that is already current. Spinners also
                // report a selection when set during binding, so without it each bind would write
                // the same value back.
                if (bean.getIntValue() != Integer.parseInt(bean.getValues()[position])) {
                    bean.setValue(bean.getValues()[position]);
                }
            } else {
                if (bean.getIntValue() != position) {
                    bean.setIntValue(position);
                }
            }
            GlobalManager.getApp().hideNavToolsBar();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            GlobalManager.getApp().hideNavToolsBar();
        }
    };

    /**
     * Shared by all config-bean spinners. It hides the navigation tool bar first, then writes the
     * choice to the ConfigBean in the tag.
     */
    public static AdapterView.OnItemSelectedListener mConfigSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
            GlobalManager.getApp().hideNavToolsBar();
            Object[] objects = (Object[]) parent.getTag();
            ConfigBean bean = (ConfigBean) objects[BEAN_TAG_KEY];
            // For a numeric list, a numeric entry equal to the current value returns early. Any
            // other numeric entry is stored as its text, and a non-numeric entry is stored as
            // "-1". For example, values {"0","30","60"} at position 1 with current 0 stores "30".
            if (SupportUtil.isNumeric(bean.getValues()[0])) {
                String select;
                if (SupportUtil.isNumeric(bean.getValues()[position])) {
                    int selectValue = Integer.parseInt(bean.getValues()[position]);
                    if (bean.getConfigValueInt() == selectValue) {
                        return;
                    }
                    select = bean.getValues()[position];
                } else {
                    select = "-1";
                }
                bean.setConfigValue(select);
            } else {
                // For a non-numeric list, the config value is the position itself.
                if (bean.getConfigValueInt() != position) {
                    bean.setConfigValueInt(position);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            GlobalManager.getApp().hideNavToolsBar();
        }
    };

    /**
     * Shared by all Lua-bean spinners. The type of the value already held decides what is written,
     * so an Integer stays an Integer and a String stays a String.
     */
    public static AdapterView.OnItemSelectedListener mLuaSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
            GlobalManager.getApp().hideNavToolsBar();
            Object[] objects = (Object[]) parent.getTag();
            LuaBean bean = (LuaBean) objects[BEAN_TAG_KEY];
            Object select = null;
            Object value = bean.getValue();
            // For an Integer value, a numeric entry is stored as its number. A non-numeric entry
            // is stored as its position. Either way, nothing is written when it equals the current
            // value.
            if (value instanceof Integer) {
                if (SupportUtil.isNumeric(bean.getValues()[position])) {
                    int selectValue = Integer.parseInt(bean.getValues()[position]);
                    if (((Integer) value).intValue() == selectValue) {
                        return;
                    }
                    select = new Integer(selectValue);
                } else {
                    if (((Integer) value).intValue() != position) {
                        select = new Integer(position);
                    } else {
                        return;
                    }
                }
            } else if (value instanceof String) {
                if (((String) value).equals(bean.getValues()[position])) {
                    return;
                } else {
                    select = bean.getValues()[position];
                }
            } else {
                return;
            }
            bean.setLuaValue(select);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            GlobalManager.getApp().hideNavToolsBar();
        }
    };


    /**
     * Only onStopTrackingTouch does any work, so a drag commits one value when it ends rather than
     * one per progress step. The plus and minus buttons call the same three callbacks in order to
     * commit a single step.
     */
    public static SeekBar.OnSeekBarChangeListener mLuaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean isCheckCalibExtra(LuaBean bean) {
            switch (bean.getFullKey()) {
                case "CalibExtra.FrontOffset":
                case "CalibExtra.RearOffset":
                case "CalibExtra.SideOffset":
                    return true;
            }
            return false;
        }

        // The progress argument is an offset from the minimum in values[0]. The new value is min +
        // progress; the label shows it and the bean stores it divided by the scale in values[2],
        // or by 1 when there is no third entry. For example, with values {"-50","50","10"} and
        // progress 30, the label shows -20 and the stored value is -2.0f.
        private void modifySeekBarValue(SeekBar seekBar, int mininum) {
            LuaBean bean = (LuaBean) ((Object[]) seekBar.getTag())[BEAN_TAG_KEY];
            TextView textView = (TextView) ((Object[]) seekBar.getTag())[BUDDY_TAG_KEY];
            double scale = 1;
            if (bean.getValues().length > 2) {
                scale = Double.valueOf(bean.getValues()[2]);
            }
            int minValue = Integer.parseInt(bean.getValues()[0]);
            int curValInt = 0;
            int newval = minValue + mininum;
            // curValInt is the current value in seek units and is only written to the log.
            if (bean.getValue() instanceof Integer) {
                curValInt = (int) (((Integer) bean.getValue()).intValue() * scale);
            } else if (bean.getValue() instanceof Float) {
                curValInt = (int) (((Float) bean.getValue()).floatValue() * scale);
            }
            LogUtil.i(TAG, "modifySeekBarValue progress:" + mininum + ",curValInt:" + curValInt + ",newVal:" + newval + ",scale:" + scale);
            textView.setText(String.valueOf(newval));
            // Dividing by the scale reverses the multiplication that bindLuaBeanDatas applies to
            // compute the progress. Storing -2.0 with scale 10 binds back to progress 30 when min
            // is -50.
            float newval360 = (float) newval / (float) scale;
            bean.setLuaValue(newval360);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int alignID = seekBar.getProgress();
            modifySeekBarValue(seekBar, alignID);
        }
    };

    /**
     * Same arithmetic as mLuaSeekListener, but the result is written through
     * InternalBean.setValue, always as a Float.
     */
    public static SeekBar.OnSeekBarChangeListener mInternalSeekListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean isCheckCalibExtra(LuaBean bean) {
            switch (bean.getFullKey()) {
                case "CalibExtra.FrontOffset":
                case "CalibExtra.RearOffset":
                case "CalibExtra.SideOffset":
                    return true;
            }
            return false;
        }

        private void modifySeekBarValue(SeekBar seekBar, int mininum) {
            InternalBean bean = (InternalBean) ((Object[]) seekBar.getTag())[BEAN_TAG_KEY];
            TextView textView = (TextView) ((Object[]) seekBar.getTag())[BUDDY_TAG_KEY];
            double scale = 1;
            if (bean.getValues().length > 2) {
                scale = Double.valueOf(bean.getValues()[2]);
            }
            int minValue = Integer.parseInt(bean.getValues()[0]);
            int curValInt = 0;
            // The value is min + progress. For example, values {"0","200","10"} with progress 35
            // shows 35 and stores 3.5f.
            int newval = minValue + mininum;
            if (bean.getValue() instanceof Integer) {
                curValInt = (int) (((Integer) bean.getValue()).intValue() * scale);
            } else if (bean.getValue() instanceof Float) {
                curValInt = (int) (((Float) bean.getValue()).floatValue() * scale);
            }
            LogUtil.i(TAG, "modifySeekBarValue progress:" + mininum + ",curValInt:" + curValInt + ",newVal:" + newval + ",scale:" + scale);
            textView.setText(String.valueOf(newval));
            float newval360 = (float) newval / (float) scale;
            bean.setValue(newval360);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int alignID = seekBar.getProgress();
            modifySeekBarValue(seekBar, alignID);
        }
    };

    //====================================================
    // @document: Config ListView Button Behavior
    //====================================================

    public static class IncreaseSeekBarClick implements View.OnClickListener {
        /**
         * The seek bar to step and the listener whose tracking callbacks are replayed around the
         * change.
         */
        public SeekBar mSeekBar = null;
        public SeekBar.OnSeekBarChangeListener mListener = null;

        public IncreaseSeekBarClick(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
            super();
            mSeekBar = seekBar;
            mListener = listener;
        }

        /**
         * Replays a drag: start, move by one, stop. The listener's onStopTrackingTouch therefore
         * commits the new value exactly as a finished drag would.
         */
        @Override
        public void onClick(View view) {
            mListener.onStartTrackingTouch(mSeekBar);
            int process = mSeekBar.getProgress() + 1;
            LogUtil.i(TAG, "IncreaseSeekBarClick function start processid:" + process);
            // SeekBar.setProgress clamps to the range 0 to max. At max, a +1 click leaves the
            // progress unchanged and commits the same value again.
            mSeekBar.setProgress(process);
            mListener.onProgressChanged(mSeekBar, process, true);
            mListener.onStopTrackingTouch(mSeekBar);
        }
    }

    public static class LowerSeekBarClick implements View.OnClickListener {
        public SeekBar mSeekBar = null;
        public SeekBar.OnSeekBarChangeListener mListener = null;

        public LowerSeekBarClick(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
            super();
            mSeekBar = seekBar;
            mListener = listener;
        }

        /**
         * Mirror of IncreaseSeekBarClick, stepping down by one. At progress 0 the clamp keeps it
         * at 0.
         */
        @Override
        public void onClick(View view) {
            mListener.onStartTrackingTouch(mSeekBar);
            int process = mSeekBar.getProgress() - 1;
            LogUtil.i(TAG, "LowerSeekBarClick function start processid:" + process);
            mSeekBar.setProgress(process);
            mListener.onProgressChanged(mSeekBar, process, true);
            mListener.onStopTrackingTouch(mSeekBar);
        }
    }

    /**
     * Factories used by the seek-bar bindings for the minus and plus icons of each row.
     */
    public static LowerSeekBarClick createSeekBarLower(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        return new LowerSeekBarClick(seekBar, listener);
    }

    public static IncreaseSeekBarClick createSeekBarIncrease(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        return new IncreaseSeekBarClick(seekBar, listener);
    }

    /**
     * Commits the whole text of a Lua text field as its value when the field loses focus. Gaining
     * focus does nothing.
     */
    public static View.OnFocusChangeListener mLuaEditFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            if (!gainFocus) {
                LuaBean bean = (LuaBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
                EditText editText = (EditText) view;
                String text = editText.getText().toString();
                bean.setLuaValue(text);
            }
        }
    };

    public static View.OnFocusChangeListener mLuaNumberFocusListener = new View.OnFocusChangeListener() {
        // One field shared by every number EditText bound to this listener. It holds the text of
        // whichever field gained focus last, and is cleared after a restore.
        public String mBackup = "";

        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            LogUtil.i(TAG, "onFocusChange hasFocus:" + gainFocus);
            // On focus loss, the input is kept only if it parses into the range from values[0] to
            // values[1]. Empty or out-of-range text puts the previous text back.
            if (!gainFocus) {
                LuaBean bean = (LuaBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
                Context context = (Context) ((Object[]) view.getTag())[CONTEXT_TAG_KEY];
                EditText editText = (EditText) view;
                String input = editText.getText().toString();
                Object currentValue = bean.getValue();
                boolean isValidInteger = true;
                if (!TextUtils.isEmpty(input)) {
                    double minValue = Double.valueOf(bean.getValues()[0]);
                    double maxValue = Double.valueOf(bean.getValues()[1]);
                    // Text that is not a number gives NaN, which fails the range check.
                    double inputValue = inputNumber(input);
                    // The minimum is exclusive and the maximum inclusive. With values {"0","10"},
                    // "0" is rejected and "10" is accepted.
                    if (minValue < inputValue && inputValue <= maxValue) {
                        isValidInteger = true;
                        // getObject parses the text into the boxed type of the current value, so
                        // the bean keeps its type. An Integer value given "7" stores Integer 7.
                        Object newVal = getObject(currentValue, input);
                        bean.setLuaValue(newVal);
                    } else {
                        isValidInteger = false;
                    }
                } else {
                    isValidInteger = false;
                }
                if (!isValidInteger) {
                    // Restores the bean's value as text. When that is empty, the text saved on
                    // focus gain is used instead, so clearing a field and leaving it blank does
                    // not lose what it showed.
                    String oldVal = getStringValue(bean.getValue());
                    editText.setText(TextUtils.isEmpty(oldVal) ? mBackup : oldVal);
                    mBackup = "";
                }
                Util.hideSoftInputMethod(context, view);
            } else {
                // On focus gain, the shown text is saved to mBackup and the field is emptied, so
                // the user types a fresh number.
                if(view instanceof EditText){
                    EditText editText = (EditText) view;
                    mBackup = editText.getText().toString();
                    editText.setText("");
                }
            }
        }
    };

    /**
     * Like mLuaNumberFocusListener for InternalBean, but the field is not cleared on focus gain.
     * Rejected input is replaced by the bean's current value.
     */
    public static View.OnFocusChangeListener mInternalFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean gainFocus) {
            if (!gainFocus) {
                InternalBean bean = (InternalBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
                Context context = (Context) ((Object[]) view.getTag())[CONTEXT_TAG_KEY];
                Object currentValue = bean.getValue();
                EditText editText = (EditText) view;
                String input = editText.getText().toString();
                boolean isValidInteger = true;
                // Same rule as the Lua field: min exclusive, max inclusive. Empty text counts as
                // invalid.
                if (input.length() > 0) {
                    double minValue = Double.valueOf(bean.getValues()[0]);
                    double maxValue = Double.valueOf(bean.getValues()[1]);
                    double inputValue = inputNumber(input);
                    if (minValue < inputValue && inputValue <= maxValue) {
                        isValidInteger = true;
                        Object newVal = getObject(currentValue, input);
                        bean.setValue(newVal);
                    } else {
                        isValidInteger = false;
                    }
                } else {
                    isValidInteger = false;
                }
                if (!isValidInteger) {
                    String oldVal = getStringValue(bean.getValue());
                    editText.setText(oldVal);
                }
                Util.hideSoftInputMethod(context, view);
            }
        }
    };

    /**
     * Text for a bean value, or "" for null, so a missing value binds as an empty field.
     */
    public static String getStringValue(Object object) {
        if (object != null) {
            return object.toString();
        }
        return "";
    }

    /**
     * Parses the text with the constructor of the current value's class: Integer, Double, Float or
     * String. It returns null when the current value is null or of another type. The numeric
     * constructors throw NumberFormatException on text they cannot parse.
     */
    public static Object getObject(Object currentVal, String value) {
        if (currentVal != null) {
            if (currentVal instanceof Integer) {
                return new Integer(value);
            } else if (currentVal instanceof Double) {
                return new Double(value);
            } else if (currentVal instanceof Float) {
                return new Float(value);
            } else if (currentVal instanceof String) {
                return new String(value);
            }
        }
        return null;
    }

    /**
     * Each click writes the first listed value as the config value, whatever the value was before.
     */
    public static View.OnClickListener mConfigButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ConfigBean bean = (ConfigBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
            bean.setConfigValue(bean.getValues()[0]);
        }
    };

    /**
     * The switch's checked state indexes the values array: unchecked shows values[0] and stores 0,
     * checked shows values[1] and stores 1.
     */
    public static View.OnClickListener mConfigSwitchListerner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ConfigBean bean = (ConfigBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
            Switch configSwitch = (Switch) view;
            int onOff = configSwitch.isChecked() ? 1 : 0;
            String textValue = bean.getValues()[onOff];
            configSwitch.setText(textValue);
            bean.setConfigValueInt(onOff);
        }
    };

    /**
     * Like mConfigSwitchListerner, but writes through setLuaValue and keeps the bean's value type.
     */
    public static View.OnClickListener mLuaSwitchListerner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LuaBean bean = (LuaBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
            Switch configSwitch = (Switch) view;
            int onOff = configSwitch.isChecked() ? 1 : 0;
            String textValue = bean.getValues()[onOff];
            Object currentVal = bean.getValue();
            // Autoboxed to an Integer of 0 or 1, unless the bean already holds a Boolean, in which
            // case a Boolean is stored.
            Object newVal = onOff;
            if (currentVal instanceof Boolean) {
                newVal = new Boolean(onOff == 1);
            }
            configSwitch.setText(textValue);
            bean.setLuaValue(newVal);
        }
    };

    /**
     * Attached to switches next to their click listener. It consumes every touch event, so the
     * switch cannot be dragged, and turns each ACTION_UP into a click.
     */
    public static View.OnTouchListener mLuaSwitchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // Switch.performClick toggles the checked state before the click listener
                    // runs, so the switch listeners read the new state.
                    v.performClick();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            return true;
        }
    };

    /** The number typed in a field, or NaN for text that is not one ("-", "."). */
    private static double inputNumber(String input) {
        try {
            return Double.valueOf(input);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Plus and minus buttons for Lua number fields. The tag carries the bean, the target EditText
     * and a direction of -1 or +1. The step size is values[2].
     */
    public static View.OnClickListener mLuaStepNumberListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EditText editText = (EditText) ((Object[]) view.getTag())[BUDDY_TAG_KEY];
            LuaBean bean = (LuaBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
            double sign = (double) ((Object[]) view.getTag())[STEP_TAG_KEY];

            Object currentValue = bean.getValue();
            String input = editText.getText().toString();
            // An empty field does nothing. Non-numeric text becomes NaN through inputNumber and
            // fails the range check below.
            if (input.length() > 0) {
                double minValue = Double.valueOf(bean.getValues()[0]);
                double maxValue = Double.valueOf(bean.getValues()[1]);
                double step = Double.valueOf(bean.getValues()[2]);
                // With values {"0","100","5"}, text "20" and sign +1, the result is 25 and is
                // accepted. Text "0" with sign -1 gives -5, which is not above the exclusive
                // minimum, so nothing changes.
                double inputValue = inputNumber(input) + sign * step;
                if (minValue < inputValue && inputValue <= maxValue) {
                    if (currentValue instanceof Integer) {
                        // An Integer value is truncated toward zero before being stored and shown.
                        inputValue = (int) inputValue;
                        String newVal = String.valueOf((int) inputValue);
                        Object val = new Integer((int) inputValue);
                        bean.setLuaValue(val);
                        editText.setText(newVal);
                    } else {
                        // Any non-Integer value, including a Float, is stored as a Double and
                        // shown with full double precision.
                        String newVal = String.valueOf(inputValue);
                        Object val = new Double(inputValue);
                        bean.setLuaValue(val);
                        editText.setText(newVal);
                    }
                }
            }
        }
    };

    /**
     * Same stepping as mLuaStepNumberListener, but for InternalBean. It keeps Integer, Double and
     * Float values in their own type.
     */
    public static View.OnClickListener mInternalStepNumberListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EditText editText = (EditText) ((Object[]) view.getTag())[BUDDY_TAG_KEY];
            InternalBean bean = (InternalBean) ((Object[]) view.getTag())[BEAN_TAG_KEY];
            double sign = (double) ((Object[]) view.getTag())[STEP_TAG_KEY];
            Object currentValue = bean.getValue();
            String input = editText.getText().toString();
            if (input.length() > 0) {
                double minValue = Double.valueOf(bean.getValues()[0]);
                double maxValue = Double.valueOf(bean.getValues()[1]);
                double step = Double.valueOf(bean.getValues()[2]);
                double inputValue = inputNumber(input) + sign * step;
                if (minValue < inputValue && inputValue <= maxValue) {
                    String newVal = "";
                    if (currentValue instanceof Integer) {
                        inputValue = (int) inputValue;
                        newVal = String.valueOf((int) inputValue);
                        Object val = new Integer((int) inputValue);
                        bean.setValue(val);
                    } else if (currentValue instanceof Double) {
                        // Double and Float results are shown with three decimals. For example, 0.5
                        // plus a step of 0.1 shows "0.600".
                        newVal = String.format("%.03f", inputValue);
                        Object val = new Double(inputValue);
                        bean.setValue(val);
                    } else if (currentValue instanceof Float) {
                        newVal = String.format("%.03f", inputValue);
                        Object val = new Float(inputValue);
                        bean.setValue(val);
                    }
                    editText.setText(newVal);
                }
            }
        }
    };

    /**
     * Editor types other than 5 are bound as plain config beans. Type 5 shows the config value as
     * text and uses click handlers supplied by the bean. The returned id is always 0.
     */
    private int bindConfigActionBeanDatas(ViewHolder holder, ConfigActionBean bean) {
        //标识当前窗口id
        int ownWindowId = 0;

        int type = bean.getEditorType();
        if (type != 5) {
            bindConfigBeanDatas(holder, bean);
        } else {
            // ChildLayoutMaps gives the layout for an editor type. LayoutViewMaps gives that
            // layout's view ids, and ViewTypeMaps tells the holder how to treat its main view.
            int layId = ChildLayoutMaps.get(type);

            Integer[] views = LayoutViewMaps.get(layId);
            int titleId = views[0];
            VIEW_TYPE viewType = ViewTypeMaps.get(layId);

            View parent = dynamicLoadingView(holder, layId);
            View view = parent.findViewById(titleId);

            String textValue = bean.getConfigValue();

            holder.setVisibility(view, View.VISIBLE);
            holder.setText(view, textValue, viewType);
            holder.setOnClickListener(view, bean.getClickListener());
            holder.setOnLongClickListener(view, bean.getLongClickListener());
            // The second view id of the layout is shown only when the bean reports isNewVersion.
            // It is hidden (GONE) otherwise, so a recycled row does not keep it.
            View posView = parent.findViewById(views[1]);
            posView.setVisibility(bean.isNewVersion() ? View.VISIBLE : View.GONE);

            holder.setHandleClickView(view, themeIdId, viewType);
        }
        return ownWindowId;
    }

    /**
     * Binds an action row as an image-type view with the bean's click listener. It returns the id
     * of that view.
     */
    private int bindActionBeanDatas(ViewHolder holder, ActionBean bean) {
        int type = bean.getEditorType();
        int layId = ChildLayoutMaps.get(type);

        Integer[] views = LayoutViewMaps.get(layId);
        int titleId = views[0];
        VIEW_TYPE viewType = VIEW_TYPE.IMAGE;

        View parent = dynamicLoadingView(holder, layId);
        View view = parent.findViewById(titleId);

        holder.setVisibility(view, View.VISIBLE);
        holder.setOnClickListener(view, bean.getClickListener());
        holder.setHandleClickView(view, themeIdId, viewType);

        return titleId;
    }

    /**
     * Returns the bound view with its id so that bindView can apply setHandleClickView. That step
     * is not done here.
     */
    private Pair<Integer, View> bindConfigBeanDatas(ViewHolder holder, ConfigBean bean) {
        int type = bean.getEditorType();
        int layId = ChildLayoutMaps.get(type);

        Integer[] views = LayoutViewMaps.get(layId);
        int titleId = 0;
        VIEW_TYPE viewType = ViewTypeMaps.get(layId);

        String textValue = "";
        LogUtil.i(TAG, "bind Config Bean Data:" + bean.toString());
        int selection = 0;
        View view = null;
        // Only types 0, 1, 5 and 6 inflate and fetch a view. Type 2 sets only the id, and other
        // types leave both the id and the view unset.
        switch (type) {
            case 0:
                titleId = views[0];
                // The config value is used directly as an index into values, so it must be 0 or 1
                // for a two-entry switch.
                textValue = bean.getValues()[bean.getConfigValueInt()];
                selection = bean.getConfigValueInt();
                view = dynamicLoadingView(holder, layId).findViewById(titleId);
                view.setTag(new Object[]{bean});
                holder.setOnClickListener(view, mConfigSwitchListerner);
                holder.setOnTouchListener(view, mLuaSwitchTouchListener);
                LogUtil.i(TAG, "textValue:" + textValue);
                break;
            case 1: {
                {
                    // For numeric lists with a value of zero or more, the selection is the entry
                    // equal to the value. Otherwise it is the entry just before the first larger
                    // one. With values {"0","5","10"} and value 7, index 2 is larger, so the
                    // selection is 1. A value above every entry leaves the selection at 0.
                    if (SupportUtil.isNumeric(bean.getValues()[0])) {
                        if (bean.getConfigValueInt() >= 0) {
                            for (int index = 0; index < bean.getValues().length; index++) {
                                if (Integer.parseInt(bean.getValues()[index]) == bean.getConfigValueInt()) {
                                    selection = index;
                                    break;
                                } else if (Integer.parseInt(bean.getValues()[index]) > bean.getConfigValueInt()) {
                                    if (index > 0) {
                                        selection = index - 1;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // negative values count from the end of the list
                            selection = bean.getValues().length + bean.getConfigValueInt();
                        }
                    } else {
                        // For non-numeric lists, the value is the index. Negative values wrap once
                        // from the end, and anything past the end clamps to the last entry. With
                        // four entries, -1 gives 3 and 9 gives 3.
                        selection = bean.getConfigValueInt();
                        if (selection < 0) {
                            selection = selection + bean.getValues().length;
                        }
                        if (selection > bean.getValues().length - 1) {
                            selection = bean.getValues().length - 1;
                        }
                    }
                    titleId = views[0];
                    view = dynamicLoadingView(holder, layId).findViewById(titleId);
                    view.setTag(new Object[]{bean});
                    holder.setOnItemSelectedListener((Spinner) view, mConfigSpinnerListener);
                }
            }
            break;
            case 2: {
                titleId = views[1];
            }
            break;
            case 6: {
                titleId = views[0];
                view = dynamicLoadingView(holder, layId).findViewById(titleId);
                view.setTag(new Object[]{bean});
                holder.setOnClickListener(view, mConfigButtonListener);
            }
            break;
            case 5: {
                titleId = views[0];
                textValue = bean.getConfigValue();
                view = dynamicLoadingView(holder, layId).findViewById(titleId);
            }
            break;
        }
        holder.setVisibility(view, View.VISIBLE);
        // The holder gets the default values when the bean has them, otherwise the selectable
        // values, then the selection index and the text. viewType tells it which kind of widget it
        // is filling.
        holder.setRange(view, bean.getDefaultValues() != null ? bean.getDefaultValues() : bean.getValues(), viewType);
        holder.setNumber(view, selection, viewType);
        holder.setText(view, textValue, viewType);
        LogUtil.i(TAG, "bindConfigBeanDatas.bean:" + bean.toString() + "\n");
        return new Pair<Integer, View>(titleId, view);
    }

    /**
     * Binds an InternalBean as a spinner (type 1), a number field with step buttons (type 2) or a
     * seek bar (type 4), and returns the id of the main view.
     */
    private int bindInternalBeanDatas(ViewHolder holder, InternalBean bean) {
        int type = bean.getEditorType();
        int layId = ChildLayoutMaps.get(type);

        Integer[] views = LayoutViewMaps.get(layId);
        int titleId = 0;
        VIEW_TYPE viewType = ViewTypeMaps.get(layId);

        String textValue = "";
        int selection = 0;
        View view = null;
        switch (type) {
            case 1: {
                {
                    // Same nearest-lower search as in bindConfigBeanDatas, with no handling for
                    // negative values. For non-numeric lists the value is clamped into the range
                    // from 0 to the last index.
                    if (SupportUtil.isNumeric(bean.getValues()[0])) {
                        for (int index = 0; index < bean.getValues().length; index++) {
                            if (Integer.parseInt(bean.getValues()[index]) == bean.getIntValue()) {
                                selection = index;
                                break;
                            } else if (Integer.parseInt(bean.getValues()[index]) > bean.getIntValue()) {
                                if (index > 0) {
                                    selection = index - 1;
                                    break;
                                }
                            }
                        }
                    } else {
                        selection = bean.getIntValue();
                        if (selection < 0) {
                            selection = 0;
                        }
                        if (selection > bean.getValues().length - 1) {
                            selection = bean.getValues().length - 1;
                        }
                    }
                    LogUtil.i(TAG, "selection:" + selection);
                    titleId = views[0];
                    view = dynamicLoadingView(holder, layId).findViewById(titleId);
                    view.setTag(new Object[]{bean}); //BEAN_TAG_KEY
                    holder.setOnItemSelectedListener((Spinner) view, mInternalSpinnerListener);
                }
            }
            break;
            // The seek bar's progress is the value times the scale, less the minimum. With values
            // {"0","200","10"} and a Float value of 3.5, seekId is 35 and the progress is 35.
            // Float and Double values are rounded; Integer values are truncated after scaling.
            case 4: {
                double scale = 1;

                Object value = bean.getValue();
                if (bean.getValues().length > 2) {
                    scale = Double.valueOf(bean.getValues()[2]);
                }

                int seekMin = Integer.parseInt(bean.getValues()[0]);
                int seekId = 0;
                if (value instanceof Integer) {
                    seekId = (int) (((Integer) bean.getValue()).intValue() * scale);
                } else if (value instanceof Float) {
                    seekId = (int) Math.round(((Float) bean.getValue()).floatValue() * scale);
                } else if (value instanceof Double) {
                    seekId = (int) Math.round(((Double) bean.getValue()).doubleValue() * scale);
                }
                selection = seekId - seekMin;
                LogUtil.d(TAG, "Internal EDITOR TYPE SEEKBAR val:" + value + ",selection:" + selection + ",seekId:" + seekId + ",seekMin:" + seekMin);

                titleId = views[1];
                viewType = VIEW_TYPE.SEEKBAR;
                View parent = dynamicLoadingView(holder, layId);
                view = parent.findViewById(titleId);
                SeekBar seekbar = (SeekBar) view;

                View seekTip = parent.findViewById(views[0]);
                holder.setVisibility(seekTip, View.VISIBLE);
                // The label shows min + progress, which equals seekId. This is the same value
                // mInternalSeekListener writes to the label after a change.
                holder.setText(seekTip, String.valueOf(Integer.parseInt(bean.getValues()[0]) + selection), VIEW_TYPE.TEXT);
                // The tag is {bean, label}, read at BEAN_TAG_KEY and BUDDY_TAG_KEY by the seek
                // listener.
                view.setTag(new Object[]{bean, seekTip});

                // The third and fourth view ids of the layout are the minus and plus icons. Each
                // steps the same seek bar by one through mInternalSeekListener.
                View icLeft = parent.findViewById(views[2]);
                if (icLeft instanceof ImageView) {
                    ((ImageView) icLeft).setImageResource(Item_BGView_Sub);
                } else {
                    icLeft.setBackgroundResource(Item_BGView_Sub);
                }
                icLeft.setEnabled(true);
                icLeft.setOnClickListener(createSeekBarLower(seekbar, mInternalSeekListener));

                View icRight = parent.findViewById(views[3]);
                if (icRight instanceof ImageView) {
                    ((ImageView) icRight).setImageResource(Item_BGView_Add);
                } else {
                    icRight.setBackgroundResource(Item_BGView_Add);
                }
                icRight.setEnabled(true);
                icRight.setOnClickListener(createSeekBarIncrease(seekbar, mInternalSeekListener));

                holder.setOnSeekBarChangeListener(view, mInternalSeekListener, viewType);
            }
            break;
            // Number field: the view ids are minus, field and plus, in that order. The step
            // buttons are wired only when values has a third entry to use as the step.
            case 2: {
                titleId = views[1];
                Object val = bean.getValue();

                View parent = dynamicLoadingView(holder, layId);
                view = parent.findViewById(titleId);

                int plusId = views[2];
                int minusId = views[0];
                View viewPlus = parent.findViewById(plusId);
                View viewMinis = parent.findViewById(minusId);

                holder.setEditTextInputType(titleId, val);
                if (bean.getValues().length > 2) {
                    holder.setBackgroundLevId(viewPlus, Constants.THEME_ID);
                    holder.setBackgroundLevId(viewMinis, Constants.THEME_ID);
                    holder.setVisibility(viewPlus, View.VISIBLE);
                    holder.setVisibility(viewMinis, View.VISIBLE);
                    // Step-button tags are {bean, field, direction}, matching BEAN_TAG_KEY,
                    // BUDDY_TAG_KEY and STEP_TAG_KEY.
                    viewMinis.setTag(new Object[]{bean, view, new Double(-1)});
                    viewPlus.setTag(new Object[]{bean, view, new Double(1)});
                    holder.setOnClickListener(viewMinis, mInternalStepNumberListener);
                    holder.setOnClickListener(viewPlus, mInternalStepNumberListener);
                }

                textValue = getStringValue(val);
                // The field's own tag leaves indexes 1 and 2 empty so that the Context sits at
                // CONTEXT_TAG_KEY for mInternalFocusListener.
                view.setTag(new Object[]{bean, null, null, mContext}); //BEAN_TAG_KEY CONTEXT_TAG_KEY
                holder.setOnFocusChangedListener(view, mInternalFocusListener, viewType);
            }
            break;
        }
        holder.setVisibility(view, View.VISIBLE);
        holder.setRange(view, bean.getDefaultValues() != null ? bean.getDefaultValues() : bean.getValues(), viewType);
        holder.setNumber(view, selection, viewType);
        holder.setText(view, textValue, viewType);
        holder.setHandleClickView(view, themeIdId, viewType);
        return titleId;
    }

    /**
     * Binds a LuaBean by editor type: switch (0), spinner (1), number field (2), text field (3) or
     * seek bar (4). Each case sets its own view type; other types keep NONE.
     */
    private int bindLuaBeanDatas(ViewHolder holder, LuaBean bean) {
        int type = bean.getEditorType();
        int layId = ChildLayoutMaps.get(type);
        Integer[] views = LayoutViewMaps.get(layId);
        VIEW_TYPE viewType = VIEW_TYPE.NONE;

        Object value = bean.getValue();

        int titleId = 0;
        String textValue = "";
        int selection = 0;
        View view = null;
        switch (type) {
            // Same scale and offset arithmetic as the internal seek bar, with mLuaSeekListener
            // committing changes.
            case 4: {
                double scale = 1;

                if (bean.getValues().length > 2) {
                    scale = Double.valueOf(bean.getValues()[2]);
                }

                int seekMin = Integer.parseInt(bean.getValues()[0]);
                int seekId = 0;
                if (value instanceof Integer) {
                    seekId = (int) (((Integer) bean.getValue()).intValue() * scale);
                } else if (value instanceof Float) {
                    seekId = (int) Math.round(((Float) bean.getValue()).floatValue() * scale);
                } else if (value instanceof Double) {
                    seekId = (int) Math.round(((Double) bean.getValue()).doubleValue() * scale);
                }
                selection = seekId - seekMin;
                LogUtil.i(TAG, "EDITOR TYPE SEEKBAR val:" + value + ",selection:" + selection + ",seekId:" + seekId + ",seekMin:" + seekMin);

                titleId = views[1];
                viewType = VIEW_TYPE.SEEKBAR;
                View parent = dynamicLoadingView(holder, layId);
                view = parent.findViewById(titleId);
                SeekBar seekbar = (SeekBar) view;

                View seekTip = parent.findViewById(views[0]);
                holder.setVisibility(seekTip, View.VISIBLE);
                holder.setText(seekTip, String.valueOf(Integer.parseInt(bean.getValues()[0]) + selection), VIEW_TYPE.TEXT);
                view.setTag(new Object[]{bean, seekTip});

                View icLeft = parent.findViewById(views[2]);
                if (icLeft instanceof ImageView) {
                    ((ImageView) icLeft).setImageResource(IPublicResource.IConfig_Item_Res.Item_BGView_Sub);
                } else {
                    icLeft.setBackgroundResource(IPublicResource.IConfig_Item_Res.Item_BGView_Sub);
                }
                icLeft.setEnabled(true);
                icLeft.setOnClickListener(createSeekBarLower(seekbar, mLuaSeekListener));

                View icRight = parent.findViewById(views[3]);
                if (icRight instanceof ImageView) {
                    ((ImageView) icRight).setImageResource(IPublicResource.IConfig_Item_Res.Item_BGView_Add);
                } else {
                    icRight.setBackgroundResource(IPublicResource.IConfig_Item_Res.Item_BGView_Add);
                }
                icRight.setEnabled(true);
                icRight.setOnClickListener(createSeekBarIncrease(seekbar, mLuaSeekListener));

                holder.setOnSeekBarChangeListener(view, mLuaSeekListener, viewType);
            }
            break;
            case 2: {
                titleId = views[1];
                viewType = VIEW_TYPE.EDITTEXT;

                View parent = dynamicLoadingView(holder, layId);
                view = parent.findViewById(titleId);

                int plusId = views[2];
                int minusId = views[0];
                View viewPlus = parent.findViewById(plusId);
                View viewMinis = parent.findViewById(minusId);

                holder.setEditTextInputType(view, value, viewType);
                // The step buttons are shown and wired only when values has a third entry giving
                // the step. Without one, the field can only be typed into.
                if (bean.getValues().length > 2) {
                    holder.setVisibility(plusId, View.VISIBLE);
                    holder.setVisibility(minusId, View.VISIBLE);
                    holder.setBackgroundLevId(plusId, Constants.THEME_ID);
                    viewMinis.setTag(new Object[]{bean, view, new Double(-1)});
                    viewPlus.setTag(new Object[]{bean, view, new Double(1)});
                    holder.setOnClickListener(minusId, mLuaStepNumberListener);
                    holder.setOnClickListener(plusId, mLuaStepNumberListener);
                }

                textValue = getStringValue(value);
                // Index 3 carries the Context that mLuaNumberFocusListener uses to hide the
                // keyboard.
                view.setTag(new Object[]{bean, null, null, mContext}); //BEAN_TAG_KEY CONTEXT_TAG_KEY
                holder.setOnFocusChangedListener(view, mLuaNumberFocusListener, viewType);
            }
            break;
            case 3: {
                // Only a String value is shown. Any other type starts the field empty.
                textValue = value instanceof String ? (String) value : "";
                titleId = views[0];
                viewType = VIEW_TYPE.EDITTEXT;
                view = dynamicLoadingView(holder, layId).findViewById(titleId);
                view.setTag(new Object[]{bean}); //BEAN_TAG_KEY
                holder.setOnFocusChangedListener(view, mLuaEditFocusListener, viewType);
            }
            break;
            // The switch position comes from an Integer used as an index, or from a Boolean mapped
            // to 1 or 0. Other types use index 0.
            case 0: {
                titleId = views[0];
                viewType = VIEW_TYPE.SWITCH;
                view = dynamicLoadingView(holder, layId).findViewById(titleId);
                int index = 0;
                // With no values, the switch gets no text, tag or listeners.
                if (bean.getValues() != null && bean.getValues().length > 0) {
                    if (value instanceof Integer) {
                        index = ((Integer) value).intValue();
                    } else if (value instanceof Boolean) {
                        index = ((Boolean) value).booleanValue() ? 1 : 0;
                    }
                    textValue = bean.getValues()[index];
                    selection = index;
                    view.setTag(new Object[]{bean});
                    holder.setOnClickListener(view, mLuaSwitchListerner);
                    holder.setOnTouchListener(view, mLuaSwitchTouchListener);
                }
            }
            break;
            case 1: {
                {
                    // For an Integer value: numeric lists use the nearest-lower entry search, and
                    // non-numeric lists clamp the value as an index. For a String value, the first
                    // equal entry is selected; with no match the selection stays 0.
                    if (bean.getValues() != null && bean.getValues().length > 0) {
                        if (value instanceof Integer) {
                            if (SupportUtil.isNumeric(bean.getValues()[0])) {
                                for (int index = 0; index < bean.getValues().length; index++) {
                                    if (Integer.parseInt(bean.getValues()[index]) == ((Integer) value).intValue()) {
                                        selection = index;
                                        break;
                                    } else if (Integer.parseInt(bean.getValues()[index]) > ((Integer) value).intValue()) {
                                        if (index > 0) {
                                            selection = index - 1;
                                            break;
                                        }
                                    }

                                }
                            } else {
                                selection = ((Integer) value).intValue();
                                if (selection < 0) {
                                    selection = 0;
                                }
                                if (selection > bean.getValues().length - 1) {
                                    selection = bean.getValues().length - 1;
                                }
                            }
                        } else if (value instanceof String) {
                            for (int index = 0; index < bean.getValues().length; index++) {
                                if (bean.getValues()[index].equals((String) value)) {
                                    selection = index;
                                    break;
                                }
                            }
                        }
                    }
                    titleId = views[0];
                    viewType = VIEW_TYPE.SPINNER;
                    view = dynamicLoadingView(holder, layId).findViewById(titleId);
                    view.setTag(new Object[]{bean}); //BEAN_TAG_KEY
                    holder.setOnItemSelectedListener((Spinner) view, mLuaSpinnerListener);
                }
            }
            break;
        }
        holder.setVisibility(view, View.VISIBLE);
        holder.setRange(view, bean.getDefaultValues() != null ? bean.getDefaultValues() : bean.getValues(), viewType);
        holder.setNumber(view, selection, viewType);
        holder.setText(view, textValue, viewType);
        holder.setHandleClickView(view, themeIdId, viewType);
        LogUtil.i(TAG, "bindLuaBeanDatas: " + bean.toString() + "\n");
        return titleId;
    }


    @Override
    public void bindView(ViewHolder viewHolder, BeanDataBase data) {
        // A null item binds nothing. The row keeps whatever its recycled views last showed.
        if (data == null) return;
        String tag = data.getTag();
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.setText(R.id.item_config_list_tv, title);
        }
        // The tag chooses the bind method, and the item is cast to the matching bean class. An
        // unknown tag binds only the title.
        if (ISubBeanDataTag.TAG_Lua.equals(tag)) {
            bindLuaBeanDatas(viewHolder, (LuaBean) data);
        } else if (ISubBeanDataTag.TAG_ConfAction.equals(tag)) {
            bindConfigActionBeanDatas(viewHolder, (ConfigActionBean) data);
        } else if (ISubBeanDataTag.TAG_Config.equals(tag)) {
            // Config rows return their view so that the click-handling setup can use the view type
            // of the layout chosen for the editor type.
            Pair<Integer, View> pair = bindConfigBeanDatas(viewHolder, (ConfigBean) data);
            int layId = ChildLayoutMaps.get(data.getEditorType());
            viewHolder.setHandleClickView(pair.second, themeIdId, ViewTypeMaps.get(layId));
        } else if (ISubBeanDataTag.TAG_Action.equals(tag)) {
            bindActionBeanDatas(viewHolder, (ActionBean) data);
        } else if (ISubBeanDataTag.TAG_Internal.equals(tag)) {
            bindInternalBeanDatas(viewHolder, (InternalBean) data);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Replaces the content of the row's select frame with a freshly inflated layout and returns
     * the frame. The bind methods then search the frame for their views.
     */
    private View dynamicLoadingView(ViewHolder viewHolder, int layId) {
        mFrameLayout = (FrameLayout) viewHolder.getView(R.id.item_config_select_group);
        // Rows are recycled, so the previous editor must be removed. Otherwise several editors
        // would stack in one frame.
        mFrameLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // With attachToRoot set to true, inflate returns the frame itself, so findViewById on the
        // result finds views inside the new child.
        return mInflater.inflate(layId, mFrameLayout, true);
    }

    /**
     * Change listener for internal beans. Every notified key and value goes to handlerPersist.
     */
    public static final InternalBean.IValueChangeListener sInternalListener = new InternalBean.IValueChangeListener() {
        @Override
        public void notifyValueChanged(String keyStr, Object value) {
            handlerPersist(keyStr, value);
        }
    };

    /**
     * Saves the handled keys in different ways: a system property, watermark calls, or shared
     * preferences. Keys followed by runningToKill show a reboot message and restart the app. A
     * value of an unexpected type is ignored for every key.
     */
    public static void handlerPersist(String keyStr, Object value) {
        LogUtil.i("TAG_IValueChangeListener", "notifyValueChanged key:" + keyStr + ",value:" + value);
        // a null key matches none of the handled keys
        if (keyStr == null) {
            return;
        }
        // A key that matches no case is only logged.
        switch (keyStr) {
            case "persist.velsatra360.half1080": {
                // Stored as a system property; a reboot message is shown and the app restarts.
                if (value instanceof Integer) {
                    SystemUtils.setSystemProperty(keyStr, String.valueOf(((Integer) value).intValue()));
                    ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(), AppUtils.getApplicationContext().getString(R.string.str_reboot_for_mirror));
                    runningToKill();
                }
            }
            break;
            case "persist.camera.watermark.enable": {
                if (value instanceof Integer) {
                    // The two watermark keys pass the Integer as text to their SystemUtils setter
                    // and do not restart.
                    SystemUtils.setWaterMarkStateT5(String.valueOf(((Integer) value).intValue()));
                }
            }
            break;
            case "persist.sys.watermark": {
                if (value instanceof Integer) {
                    SystemUtils.setWaterMarkStateTS(String.valueOf(((Integer) value).intValue()));
                }
            }
            break;
            case "com.atc.mirror": {
                if (value instanceof Integer) {
                    int v = (int) value;
                    // Before saving this key, the SystemInitialized config item is reset to 0,
                    // then the app restarts.
                    GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.SystemInitialized, 0);
                    SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), keyStr, "" + v);
                    ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(), AppUtils.getApplicationContext().getString(R.string.str_reboot_for_mirror));
                    runningToKill();
                }
            }
            break;
            case "persist_mirror360_rear": {
                if (value instanceof Integer) {
                    int v = (int) value;
                    SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), keyStr, "" + v);
                    ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(), AppUtils.getApplicationContext().getString(R.string.str_reboot_for_mirror));
                    runningToKill();
                }
            }
            break;
            case "TAG_MAP_GOOLIVE": {
                if (value instanceof Integer) {
                    int v = (int) value;
                    SharePreferenceUtils.setMapGooLiveState(v);
                    ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(), AppUtils.getApplicationContext().getString(R.string.str_reboot_for_factory));
                    runningToKill();
                }
            }
            break;
            // Both theme keys store the String value in preferences and restart.
            case "TAG_LDFY_BIRD_VIEW_THEMES":
            case "TAG_LDFY_WINDOW_VIEW_THEMES": {
                LogUtil.i(TAG, "value: " + value.getClass().getName());
                if (value instanceof String) {
                    String v = (String) value;
                    SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), keyStr, v);
                    ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(), AppUtils.getApplicationContext().getString(R.string.str_reboot_for_factory));
                    runningToKill();
                }
            }
            break;
        }
    }

    /**
     * Leaves the foreground state through GlobalManager, then calls SystemUtils.onExitToRestart
     * 500 ms later.
     */
    public static void runningToKill() {
        GlobalManager.exitFGRunning();
        // A Handler made without a Looper argument uses the calling thread's Looper, so this must
        // run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SystemUtils.onExitToRestart();
            }
        }, 500);
    }
}
