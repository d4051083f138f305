/*
 * Forwards each state passed to onStateChanged to the shared presenter, tagged with the rear
 * signal type.
 */
package com.velsatra.manager.carsignal;

import com.velsatra.tordedex.carsignal.BaseCarsignal;
import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.pattern.TordeDexPresenter;

public class RearSignalManager extends BaseCarsignal {

    @Override
    public void onStateChanged(EnumConstants.CarSignalState state) {
        TordeDexPresenter.getInstance().handleCarSignal(EnumConstants.CarSignalType.rear, state);
    }
}
