package com.velsatra.avm360;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** Every layout of src/main/res/layout that the code names through R.layout inflates in the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (Field field : R.layout.class.getFields()) {
            if (new File("src/main/res/layout/" + field.getName() + ".xml").isFile()) { // not the support libraries' own
                try {
                    LayoutInflater.from(context).inflate(field.getInt(null), new FrameLayout(context), false);
                } catch (RuntimeException e) {
                    throw new AssertionError("layout " + field.getName(), e);
                }
            }
        }
    }
}
