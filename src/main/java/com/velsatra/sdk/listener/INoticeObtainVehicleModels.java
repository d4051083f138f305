/*
 * Callback contract for vehicle-model data: one request for payment logs, plus add and update
 * notices for models and extends, where the updates carry integer lists.
 */
package com.velsatra.sdk.listener;

import com.velsatra.sdk.data.db.ExtendDB;
import com.velsatra.sdk.data.db.VehicleModelDB;

import java.util.List;

public interface INoticeObtainVehicleModels {

    void noticeRequestPaylogs();

    void noticeAddNewModel(List<VehicleModelDB> vechileModels);

    void noticeUpdateModel(List<Integer> vechileModels);

    void noticeAddExtend(List<ExtendDB> vechileModels);

    void noticeUpdateExtend(List<Integer> vechileModels);

}
