/*
 * Receives the switchBv requests that AbsBaseCarsignalHandler.notifyBvState forwards.
 */
package com.velsatra.tordedex.carsignal;

import com.velsatra.tordedex.BVDisplayManager;

public interface IStateChangeCallback {
	void switchBv(BVDisplayManager.BV_state bvState);
}
