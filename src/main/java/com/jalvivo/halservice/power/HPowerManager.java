/*
 * Constructor blocks in waitForService, making up to five connect attempts.
 */
package com.jalvivo.halservice.power;

import com.jalvivo.halservice.BaseManager;

public final class HPowerManager extends BaseManager
{
	public HPowerManager() {
		waitForService();
		}
}
