/*
 * Defines dispatchEvent with an empty body, so no event reaches subclasses.
 */
package com.jalvivo.halservice.lcd;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

public abstract class OnLcdListener extends IHalListener 
{
	@Override
	public final void dispatchEvent(int code, Parcel data) 
	{

	}
}
