/*
 * Integer constants 0 to 4 number the IFD kinds, and TYPE_IFD_COUNT gives their total.
 */
package com.velsatra.recorder.module.exif;

public interface IfdId {

    int TYPE_IFD_0 = 0;
    int TYPE_IFD_1 = 1;
    int TYPE_IFD_EXIF = 2;
    int TYPE_IFD_INTEROPERABILITY = 3;
    int TYPE_IFD_GPS = 4;
    int TYPE_IFD_COUNT = 5;
}
