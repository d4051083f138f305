/*
 * Gets a binder to a remote IRemote service by querying a content provider and reading the binder
 * from the returned cursor's extras, then forwards commands and requests through it. getRemote
 * caches the binder and its proxy and reuses them while the binder is alive; otherwise it queries
 * the provider again. sendCommand and request both go through getRemote and swallow failures, so
 * callers see only a null result or no effect.
 */
package com.car.api;

import ipc.binder.death.RemoteDeathRecipient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.car.ipc.IRemote;

import java.lang.reflect.Method;

public class ApiKit {

	/**
	 * Cached proxy and the binder it wraps, both replaced together in getRemote.
	 */
	public IRemote remote;
	public IBinder binder;

	public Context context;
	public String providerUri;

	static {
		// Looks up the process's initial Application through AppGlobals by reflection and builds
		// an ApiKit with the default provider URI; any exception is ignored.
		try {
			Method method = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication");
			new ApiKit((Context) method.invoke(null), "content://com.car.service.provider");
		} catch (Exception e) {
		}
	}

	public ApiKit(Context context, String providerUri) {
		// Keeps the application context, not the caller's. A null context stays null, so getRemote
		// never sets a binder and always returns null.
		this.context = context != null ? context.getApplicationContext() : null;
		this.providerUri = providerUri;
	}

	/**
	 * Synchronized so that concurrent callers don't query the provider and link death recipients
	 * at the same time.
	 */
	public final synchronized IRemote getRemote() {
		if (binder != null && binder.isBinderAlive()) {
			return remote;
		}

		if (context != null) {

			Uri uri = Uri.parse(providerUri);
			// The binder is read from the cursor extras under key "IRemote". A null cursor falls
			// through to return null.
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				Bundle extra = cursor.getExtras();
				binder = extra.getBinder("IRemote");
				try {
					// Links RemoteDeathRecipient to this kit so that it is notified when the
					// service's binder dies. A failure is only logged, and the proxy is still
					// returned.
					binder.linkToDeath(new RemoteDeathRecipient(this), 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				remote = IRemote.Stub.asInterface(binder);
				return remote;
			}
		}

		return null;
	}

	/**
	 * Uses the cached or newly fetched proxy, and drops the command when no remote is reachable or
	 * the call throws.
	 */
	public void sendCommand(String cmd, Bundle data) {

		IRemote remote = getRemote();
		if (remote != null) {
			try {
				remote.cmd(cmd, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the service's reply bundle, or null when no remote is available or the call throws.
	 */
	public Bundle request(String req, Bundle data) {

		IRemote remote = getRemote();
		if (remote != null) {
			try {
				return remote.get(req, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

}
