/*
 * Key message bean built on CmdBeanBase whose four key fields start at sentinel values until
 * setters fill them. Its equality check and toString use the frame and command ids that
 * CmdBeanBase supplies.
 */
package com.velsatra.sdk.canbus.beans.event;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.protocol.CmdBeanBase;

public class KeyMessageBean extends CmdBeanBase {
	/**
	 * (byte) 0xff stores -1, so the unset keycode and state print as -1, the same as the default
	 * value.
	 */
	public byte keycode = (byte) 0xff;
	public byte keytype = 1;
	public byte state =(byte) 0xff; 
	public int value = -1;
	
    public KeyMessageBean() {
    	super();
	}
	public byte[] CmdBeanToByteArray() {
		return null;
	}

	public void byteArrayToCmdBean(byte[] data) {
		
	}

	public byte getKeycode() {
		return keycode;
	}

	public byte getKeytype() {
		return keytype;
	}

	public byte getState() {
		return state;
	}

	public int getValue() {
        return value;
    }
	
	@Override
	public boolean isCheckEqual(ICmdBeanBase obj) {
		if (obj == null || !(obj instanceof KeyMessageBean)) {
			return false;
		}
		return true;
	}

	public void setKeycode(byte keycode) {
		this.keycode = keycode;
	}

	public void setKeytype(byte keytype) {
		this.keytype = keytype;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setValue(int value) {
        this.value = value;
    }
	

	@Override
	public String toString() {
		// The byte fields append as signed decimals, so a keycode of 0xff shows as -1.
		return StringUtil.startBuilder("KeyMessageBean FID:").append(getbFid()).append(" ,CID:").append(getbCid()).append(" ,keycode:").append(
            getKeycode()).append(" ,keyType:").append(getKeytype()).append(" ,bState:").append(getState()).append(" ,value:").append(getValue(
            )).toString();
	}	
}
