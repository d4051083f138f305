/*
 * Constructor waits in waitForService for up to five connects; BLLimit is empty.
 */
package com.jalvivo.halservice.lcd;

import com.jalvivo.halservice.BaseManager;

public final class LcdManager extends BaseManager
{
	public static class BLLimit
	{
	}

	public LcdManager()
	{
		waitForService();
    }
}
