/*
 * Constructor blocks in waitForService, making up to five connect attempts.
 */
package com.jalvivo.halservice.eaudio;

import com.jalvivo.halservice.BaseManager;

public class EAudioManager extends BaseManager
{
    public EAudioManager()
    {
        waitForService();
    }

}
