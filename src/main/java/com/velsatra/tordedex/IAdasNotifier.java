/*
 * Callback given to native detection code to report detection events.
 */
package com.velsatra.tordedex;

public interface IAdasNotifier {
	public void onJtDetectionListener(int type,int event,int subType,int value);
}
