// Stand-in for the head unit under Robolectric: a bind to the head unit's com.car.service is served by
// HeadUnitRemote; every other bind goes on as Robolectric does it.
package com.velsatra.stubs;

import android.content.Intent;
import android.content.ServiceConnection;

import com.velsatra.stubs.headunit.HeadUnitRemote;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowHostContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (HeadUnitRemote.ACTION.equals(service.getAction())) {
            return HeadUnitRemote.bind(conn);
        }
        return super.bindService(service, conn, flags);
    }
}
