/*
 * Constructor blocks in waitForService, making up to five connect attempts.
 */
package com.jalvivo.halservice.misc;

import com.jalvivo.halservice.BaseManager;

public final class MiscManager extends BaseManager
{
	public MiscManager()
	{
        	waitForService();
	}

}
