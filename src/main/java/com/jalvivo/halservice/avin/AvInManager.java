/*
 * Constructor blocks in waitForService, making up to five connect attempts.
 */
package com.jalvivo.halservice.avin;

import com.jalvivo.halservice.BaseManager;

public final class AvInManager extends BaseManager
{
    public AvInManager()
    {
        waitForService();
    }
    

}
