/*
 * A LitePal-persisted row describing one extend: its server id, name, type and display name, its
 * preview and model update times, and local file paths that start as "". VehicleModelDBManager
 * sets mIsUpdate and mIsPreview from comparisons against server data and queries rows by those
 * flags and paths.
 */
package com.velsatra.sdk.data.db;

import org.litepal.crud.LitePalSupport;

public class ExtendDB extends LitePalSupport {
    /**
     * Copied from the server item's id, but the column has no unique constraint, and loadExtendDB
     * finds existing rows by mName rather than by this id.
     */
    public int mId;
    /**
     * 模型名字 例如:h8
     */
    public String mName;
    /**
     * 模型类型
     */
    public String mType;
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
    public String mLocalData = "";
    /**
     * 本地预览图像保存路径
     */
    public String mLocalPreview = "";
    /**
     * 车模的当前定价
     */
    public float mPrice = -1;

    @Override
    public String toString() {
        return new StringBuilder()
                .append("Extend ").append("mId:").append(mId)
                .append(",mName:").append(mName)
                .append(",mType:").append(mType)
                .append("mNameCN").append(mNameCN)
                .append(",mPreviewKeys:").append(mPreviewKeys)
                .append(",mTimer:").append(mTimer)
                .append(",mIsUpdate:").append(mIsUpdate)
                .append(",mLoackModel:").append(mLocalData)
                .append(",mLoackPreview:").append(mLocalPreview)
                .append(",mPrice:").append(mPrice)
                .toString();
    }
}
