/*
 * A serializable record describing one car model for display. setTitleName derives filterName from
 * the brand prefixes in ICarShopResource.BrandFilterMap. The preview image is decoded from
 * previewName at a 486x273 sample size and cached in previewBitmap. The preview setters clear that
 * cache, so the next access decodes the new file: eagerly in setPreviewNameAndLoad, lazily in
 * getPreviewBitmap.
 */
package com.velsatra.model.data.javabean;

import app.text.StringUtil;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.ui.resource.ICarShopResource;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("serial")
public class CarModelBean implements Serializable {
    public String  titleName;
    public String  description;
    public String  filterName;
    public String  carModelName;
    public String  previewName;
    public int         vehicleModelType = 0;
    /**
     * -1 marks that no priority has been set.
     */
    public float       priority = -1;
    public Bitmap previewBitmap = null;

    public CarModelBean() { }

    /**
     * Decodes only when nothing is cached, so repeated calls reuse one bitmap until
     * clearPreviewBitmap or a preview setter resets it.
     */
    public Bitmap getPreviewBitmap() {
        
        if (previewBitmap == null) {
            if (previewBitmap == null) {
                previewBitmap = BitmapUtils.getFitSampleBitmap(previewName, 486, 273);
            }
        }
        return previewBitmap;
    }

    /**
     * If the title starts with any non-empty brand value in the map, filterName is the title
     * itself. Otherwise it is prefixed: with a brand "Audi", "Audi A4" stays "Audi A4" and "Foo"
     * becomes "Other_Foo". An empty or null title always takes the prefix branch.
     */
    public void setTitleName(String title) {
        titleName = title;
        /**@note build filter name here*/
        boolean isStandardBrand = false;
        if (!TextUtils.isEmpty(titleName)) {
            for (Map.Entry<Integer, String> filter : ICarShopResource.BrandFilterMap.entrySet()) {
                if (!TextUtils.isEmpty(filter.getValue())) {
                    if (titleName.startsWith(filter.getValue())) {
                        isStandardBrand =true;
                        break;
                    }
                }
            }
        }
        if (!isStandardBrand) {
            filterName=StringUtil.concatStrings("Other_", title);
            StringUtil.logBuilderString(StringUtil.buildThreeStrings("set filter get titleName:", title," end of filterName:"), filterName, "CarModelBean");
        }else {
            filterName=title;
        }
    }

    /**
     * Clears first so the old bitmap is not returned, then decodes the new file at once.
     */
    public void setPreviewNameAndLoad(String strName){
        previewName= strName;
        /** clear image resource if new image changed*/
        clearPreviewBitmap();
        if (previewBitmap == null) {
            previewBitmap = BitmapUtils.getFitSampleBitmap(previewName, 486, 273);
        }
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    public void setVehicleModelType(int vehicleModelType) {
        this.vehicleModelType = vehicleModelType;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }


    public String getCarModelName() {
        return carModelName;
    }

    /**
     * Only clears the cache; decoding waits for the next getPreviewBitmap.
     */
    public void setPreviewName(String strName) {

        previewName = strName;
        clearPreviewBitmap();
    }

    public String getFilterName(){
        return filterName;
    }
    
    public String getPreviewName(){
        return previewName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPriority() {
        return priority;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDescription() {
        return description;
    }

    public int getVehicleModelType() {
        return vehicleModelType;
    }
    /**
     * Always leaves previewBitmap null, so the next getPreviewBitmap decodes from previewName
     * again.
     */
    public void clearPreviewBitmap(){
        if (previewBitmap != null && previewBitmap.isRecycled()){
            previewBitmap.recycle();
        }
        previewBitmap=null;
    }
    @Override
    public String toString(){
        return new StringBuilder().append("CarModelBean carmodelName:").append(carModelName).append(",previewName:").append(previewName).append(",titleName:").append(titleName).append(",VehicleModelType:").append(vehicleModelType).toString();
    }
}
