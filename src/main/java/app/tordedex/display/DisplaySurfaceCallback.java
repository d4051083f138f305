/*
 * Surface lifecycle callback that passes surface changes and teardown on to a BVDisplayControl and
 * logs each event under the "SurfaceHolder" tag.
 */
package app.tordedex.display;

import android.view.SurfaceHolder;

import com.velsatra.tordedex.media.display.BVDisplayControl;
import com.velsatra.support.LogUtil;

import app.text.StringUtil;

public class DisplaySurfaceCallback implements SurfaceHolder.Callback {

    public final BVDisplayControl displayControl;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i("SurfaceHolder", "surfaceCreated function");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i("SurfaceHolder", "surfaceDestroyed function");
        // When the surface goes away, the control is told to display at its own defaultZ.
        displayControl.displayWithZ(displayControl.defaultZ);
    }

    public DisplaySurfaceCallback(BVDisplayControl displayControl) {
        this.displayControl = displayControl;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Logs e.g. "surfaceChanged format:4,width:1280,height:720"; the format and size are only
        // logged, and the control receives just null and -1.
        StringUtil.logBuilderIntValue(StringUtil.buildMessageWithTwoInts("surfaceChanged format:", format, ",width:", width, ",height:"), height, "SurfaceHolder");
        this.displayControl.displayRelativeTo(null, -1);
    }
}
