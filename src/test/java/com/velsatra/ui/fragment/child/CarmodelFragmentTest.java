package com.velsatra.ui.fragment.child;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.dialog.ColorPickerDialog;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.SettingsScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car model page's paint colour, chosen in the colour picker dialog. */
@RunWith(RobolectricTestRunner.class)
public class CarmodelFragmentTest {

    @After
    public void tearDown() {
        AppHost.stopCloud();
    }

    @Test
    public void theColourPickedInTheDialogBecomesTheCarPaint() throws Exception {
        BaseSetting settings = SettingsScreens.settings(SettingsScreens.open(2));
        settings.$(R.id.activity_menu_carmodel_parent).performClick();
        AppHost.idle(3000);
        CarmodelFragment page = (CarmodelFragment) settings.getFragment(1);
        assertEquals(page.getString(R.string.colordiffuse), page.mColorPicker.mTableTv.getText().toString());

        page.mColorPicker.mLinearView.performClick();
        ColorPickerDialog dialog = page.mColorPicker.mDialog;
        LinearLayout sliders = dialog.findViewById(R.id.color_picker_view);
        ((SeekBar) sliders.getChildAt(0)).setProgress(240); // hue: blue
        ((SeekBar) sliders.getChildAt(1)).setProgress(100);
        ((SeekBar) sliders.getChildAt(2)).setProgress(100);
        dialog.findViewById(R.id.new_color_panel).performClick();
        AppHost.idle(1000);

        assertEquals(Color.BLUE, ((ColorDrawable) page.mColorPicker.mViewContent.getDrawable()).getColor());
        LuaSetting setting = GlobalManager.getEventThread().getSettingThread().luaSetting;
        assertArrayEquals(new Integer[]{0, 0, 255}, (Object[]) setting.getValue("VehicleModel.CarPaint.Diffuse", new Integer[0]));
        // the page's titles stay titles: the model file setting still names the model
        assertTrue(((String) setting.getValue("VehicleModel.ModelFile", "")).endsWith(".vmd"));
    }
}
