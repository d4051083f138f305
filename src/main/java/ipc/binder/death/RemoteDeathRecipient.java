package ipc.binder.death;

import android.os.IBinder;

import com.car.api.ApiKit;

/**
 * Linked to the binder ApiKit has just looked up; when that binder dies, ApiKit forgets it so
 * the next getRemote looks the service up again.
 */
public class RemoteDeathRecipient implements IBinder.DeathRecipient {
    public ApiKit mApiKit;
    public IBinder mBinder;

    public RemoteDeathRecipient(ApiKit apiKit) {
        mApiKit = apiKit;
        mBinder = apiKit.binder;
    }

    @Override
    public void binderDied() {
        synchronized (mApiKit) {
            mBinder.unlinkToDeath(this, 0);
            // a newer binder may already have been looked up; only the dead one is dropped
            if (mApiKit.binder == mBinder) {
                mApiKit.binder = null;
                mApiKit.remote = null;
            }
        }
    }
}
