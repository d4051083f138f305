/*
 * A LitePal-persisted row describing one vehicle model. It mirrors ExtendDB without a type field,
 * and its local paths are named mLoackModel and mLoackPreview. VehicleModelDBManager sets
 * mIsUpdate and mIsPreview and looks rows up by name, id, flags and local path.
 */
package com.velsatra.sdk.data.db;

import org.litepal.crud.LitePalSupport;

public class VehicleModelDB extends LitePalSupport {
    /**
     * Copied from the server model's id by createVehicleModelDB, while loadModelDB matches
     * existing rows by mName instead.
     */
    public int mId;
    /**
     * 模型名字 例如:h8
     */
    public String mName;
    /**
     * 模型显示名字 例如:H8
     */
    public String mNameCN;
    /**
     * 预览图像关键词 用来分别本地预览图是否有更新
     */
    public String mPreviewKeys;

    /**
     * 预览图像更新时间
     */
    public String mPreviewTime;
    /**
     * 模型更新时间 用来标记本地模型是否有更新
     */
    public String mTimer;
    /**
     * 标记是否有更新模型可以下载
     */
    public boolean mIsUpdate = false;
    /**
     * 标记是否检测到预览更新
     */
    public boolean mIsPreview = false;
    /**
     * 本地车模文件保存路径
     */
    public String mLoackModel = "";
    /**
     * 本地预览图像保存路径
     */
    public String mLoackPreview = "";
    /**
     * 车模的当前定价
     */
    public float mPrice = -1;

    @Override
    public String toString() {
        return new StringBuilder()
                .append("VehicleModelDB ").append("mId:").append(mId)
                .append(",mName:").append(mName)
                .append("mNameCN").append(mNameCN)
                .append(",mPreviewKeys:").append(mPreviewKeys)
                .append(",mTimer:").append(mTimer)
                .append(",mIsUpdate:").append(mIsUpdate)
                .append(",mLoackModel:").append(mLoackModel)
                .append(",mLoackPreview:").append(mLoackPreview)
                .append(",mPrice:").append(mPrice)
                .toString();
    }
}
