/*
 * Wraps one AlgoDataBean reference; the no-argument constructor leaves it null until setAlgobean
 * is called.
 */
package com.velsatra.sdk.canbus.beans.event;

public class UpdateWheelpulse {

	public AlgoDataBean mAlgo = null;

	public UpdateWheelpulse(){

	}
	public UpdateWheelpulse(AlgoDataBean mAlgo1){
		mAlgo = mAlgo1;
	}

	public AlgoDataBean getAlgobean() {
		return mAlgo;
	}

	public void setAlgobean(AlgoDataBean mAlgo1) {
		this.mAlgo = mAlgo1;
	}

}
