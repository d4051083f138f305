/*
 * When the CommTimer expires, flags the launcher as changed through markChanged and then notifies
 * its observers with code 771.
 */
package app.tordedex.dispatch;

import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.support.CommTimer;

public class LauncherTimer extends CommTimer {

    public final HandlerThreadLauncher launcher;

    public LauncherTimer(HandlerThreadLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onTimeOut() {
        HandlerThreadLauncher.markChanged(launcher);
        launcher.notifyObservers(771);
    }
}
