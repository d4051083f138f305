package com.velsatra.manager.carsignal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.velsatra.recorder.storage.manager.MediaHost;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.ui.application.GlobalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GPS as the started CanBusService listens to it: a fix's speed reaches the renderer's vehicle state in km/h. */
@RunWith(RobolectricTestRunner.class)
public class GPSManagerTest {

    @Test
    public void gpsSpeedReachesTheRenderersVehicleState() {
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        MediaHost.waitFor(() -> !shadowOf(locations).getGpsStatusListeners().isEmpty(), 5000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setSpeed(20f); // m/s
        shadowOf(locations).simulateLocation(fix);

        BVDisplayManager.VehicleState vehicle = GlobalManager.getCameraModel().getDisplayProcessor().getVehicleState();
        MediaHost.waitFor(() -> vehicle.kmPerHour == 72f, 5000);
        assertEquals(72f, vehicle.kmPerHour, 0f);
    }
}
