/*
 * Key path strings for the vehicle model and its car paint, with defaults for the five keys in
 * Modle_Keys. The defaults are an empty model file name, three-Integer arrays of 250s, 36s and 0s
 * for diffuse, ambient and specular, and Integer 1 for Shiness. ReflactFactor and LogoScale have
 * no default here. ICarModelResouce redeclares Modle_Keys and VIEWTYPE_PROTO, hiding these two.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public interface ICarModelConstant {

    String VehicleModel_ModelFile = "VehicleModel.ModelFile";

    String VehicleModel_Diffuse = "VehicleModel.CarPaint.Diffuse";

    String VehicleModel_Ambient = "VehicleModel.CarPaint.Ambient";

    String VehicleModel_Specular = "VehicleModel.CarPaint.Specular";

    String VehicleModel_Shiness = "VehicleModel.CarPaint.Shiness";

    String VehicleModel_ReflactFactor = "VehicleModel.ReflectFactor";

    String VehicleModel_LogoScale = "VehicleModel.LogoScale";

    String[] Modle_Keys = new String[]{
            VehicleModel_ModelFile,
            VehicleModel_Diffuse,
            VehicleModel_Ambient,
            VehicleModel_Specular,
            VehicleModel_Shiness
    };

    Map<String, Object> VIEWTYPE_PROTO = new ArrayMap<String, Object>() {
        {
            put(Modle_Keys[0], new String(""));
            put(Modle_Keys[1], new Integer[]{
                    250, 250, 250});
            put(Modle_Keys[2], new Integer[]{
                    36, 36, 36});
            put(Modle_Keys[3], new Integer[]{
                    0, 0, 0});
            put(Modle_Keys[4], new Integer(1));
        }
    };
}
