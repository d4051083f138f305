/*
 * Constructor blocks in waitForService, making up to five connect attempts.
 */
package com.jalvivo.halservice.gpio;

import com.jalvivo.halservice.BaseManager;

public final class GpioManager extends BaseManager
{

	public GpioManager()
	{
			waitForService();
	}
    
}
