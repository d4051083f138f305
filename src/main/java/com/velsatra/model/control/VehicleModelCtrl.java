/*
 * Connects the server handlers for vehicle models and extends to this controller, reads cached
 * model and extend records through VehicleModelDBManager, and starts file downloads for them. The
 * constructor looks up both list handlers by message type and builds the list callbacks, which
 * receive this controller. The request methods then forward fetches through those handlers. Each
 * download method looks up the record by id, builds a local path, and asks the file transfer
 * handler to fetch the file. Its ModelFileCallback then writes the local path back into the
 * record, saves it, and notifies the shared DownloadDoneCallback.
 */
package com.velsatra.model.control;

import app.tordedex.model.ExtendListCallback;
import app.tordedex.model.VehicleModelListCallback;
import velsatra.VelsatraCommon;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.data.JavaBean.FileExtendBean;
import com.velsatra.sdk.data.JavaBean.FileVehicleModelBean;
import com.velsatra.sdk.data.db.ExtendDB;
import com.velsatra.sdk.data.db.VehicleModelDB;
import com.velsatra.sdk.data.manager.VehicleModelDBManager;
import com.velsatra.sdk.listener.INoticeObtainVehicleModels;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.sdk.proto.ObtainExtensHandler;
import com.velsatra.sdk.proto.ObtainVehicleModelsHandler;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.util.List;

public class VehicleModelCtrl {
	
	/**
	 * Model files are saved here as "<name>.rvm" by downloadVehicleModel.
	 */
	public static final String carModelDir = LuaParamsConstant.CARMODEL_DIR;
	/**
	 * Extend archives are stored under the tordedex root in "tordedex/extend/", next to the path
	 * used for models.
	 */
	public static final String extendDir = new StringBuilder().append(LuaParamsConstant.TORDEDEX_DIR_ROOT).append("tordedex/").append("extend/").toString();
	/**
	 * All of these are set once in the constructor and are public, so outside code can swap them
	 * afterwards.
	 */
	public VehicleModelDBManager dbManager = null;
	public ObtainVehicleModelsHandler modelsHandler = null;
    public ObtainVehicleModelsHandler.IObtainVehicleModelsCallback modelsCallback= null;
    public ObtainExtensHandler extendsHandler= null;
    public ObtainExtensHandler.IObtainExtendsCallback  extendsCallback= null;
	public INoticeObtainVehicleModels noticeListener = null;
	public DownloadDoneCallback downloadCallback=null;
	
	/**
	 * The two handler lookups are cast directly, so a handler of another type under those message
	 * numbers throws ClassCastException here.
	 */
	public VehicleModelCtrl(DownloadDoneCallback downloadListener,INoticeObtainVehicleModels vehicleModelListener) {
		modelsHandler =(ObtainVehicleModelsHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.VEHICLE_MODEL.getNumber());
		extendsHandler =(ObtainExtensHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.EXTEND.getNumber());
		this.noticeListener =vehicleModelListener;
		this.downloadCallback =downloadListener;
		modelsCallback = new VehicleModelListCallback(this);
		extendsCallback = new ExtendListCallback(this);
		dbManager = VehicleModelDBManager.getInstance();
	}
	/**
	 * The clear flag and the handler's boolean result pass through unchanged.
	 */
	public boolean requestModelData(boolean clear) {
		return modelsHandler.obtainVehicleModels(modelsCallback,clear);
	}
	public boolean requestExtendData(boolean requestAllNet) {
		return extendsHandler.obtainExtendData(extendsCallback,requestAllNet);
	}
	public List<VehicleModelDB> getModelList(){
		return dbManager.getModelAll();
	}
	public List<ExtendDB> getExtendList(){
		return dbManager.getExtendAll();
	}
	public VehicleModelDB findModelByPreview(String previewPath){
		return dbManager.getVehicleModelByPreview(previewPath);
	}
	public ExtendDB findExtendByPreview(String previewPath){
		return dbManager.getExtendByPreview(previewPath);
	}
	/**
	 * Returns the model's stored name, or null when the bean is null or no record has its id. As a
	 * side effect it fills bean.mLoackPath; for a record named "Sedan" that is carModelDir +
	 * "Sedan.rvm". Completion is reported through ModelFileCallback, not through the return value.
	 */
	public String downloadVehicleModel(FileVehicleModelBean bean){
		String strModelName = null;
		if (bean != null) {
			VehicleModelDB modelDB= dbManager.getModel( bean.mVehicleModelId);
			
			if(modelDB !=null){
				strModelName=modelDB.mName;
				bean.mLoackPath=new StringBuilder().append(carModelDir).append(strModelName).append(".rvm").toString();
				((FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(39)).DownloadFile(bean.mDownUrl,bean.mLoackPath, new ModelFileCallback(modelDB,downloadCallback));
			}
			else{
				LogUtil.d("VehicleModelCtrl", new StringBuilder().append("Failed To Download Vehicle Model!").append(bean.mVehicleModelId).toString());
			}
		}
		else{
			LogUtil.d("VehicleModelCtrl", "Download Failed By bean null");
		}
		return strModelName;
	}
	/**
	 * Works like downloadVehicleModel but for extends: a record named "Pack" gives extendDir +
	 * "Pack.zip" in bean.mLocalPath, and completion fills the record's mLocalData.
	 */
	public String downloadExtend(FileExtendBean bean){
		String strExtendName = null;
		if (bean != null) {
			ExtendDB extendDB= dbManager.getExtend( bean.mExtendId);
			
			if(extendDB !=null){
				strExtendName=extendDB.mName;
				bean.mLocalPath=new StringBuilder().append(extendDir).append(strExtendName).append(".zip").toString();
				((FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(39)).DownloadFile(bean.mDownUrl,bean.mLocalPath, new ModelFileCallback(extendDB,downloadCallback));
				
			}
			else{
				LogUtil.d("VehicleModelCtrl", new StringBuilder().append("Failed To Download Vehicle Model!").append(bean.mExtendId).toString());
			}
		}
		else{
			LogUtil.d("VehicleModelCtrl", "Download Failed By bean null");
		}
		return strExtendName;
	}
	/**
	 * Returns true when no record exists for the id, or when FilesHelper.isCheckVaild rejects the
	 * record's stored local model path.
	 */
	public boolean isModelDownloadNeeded(int idNumber){
		VehicleModelDB modelDB= dbManager.getModel( idNumber);
		
		if(modelDB !=null){
			return !FilesHelper.isCheckVaild(modelDB.mLoackModel);
		}
		else{
			return true;
		}
	}
	/**
	 * Each constructor sets only one of model or extend; on completion the model branch is checked
	 * first.
	 */
	public static class ModelFileCallback implements FileTransferHandler.FileCallback{
		public VehicleModelDB model=null;
		public DownloadDoneCallback callback=null;
		public ExtendDB extend=null;
		public ModelFileCallback(VehicleModelDB aModel,DownloadDoneCallback callback){
			this.model=aModel;
			this.callback=callback;
		}
		public ModelFileCallback(ExtendDB aModel,DownloadDoneCallback callback){
			this.extend=aModel;
			this.callback=callback;
		}
		
		@Override
		public void onFileTransferDone(String aServerPath, String aLocalPath) {
			if(model !=null){
				model.mLoackModel=aLocalPath;
				model.mIsUpdate=false;
				model.save();
				callback.UpdateModelFile(aLocalPath);
			}else if(extend !=null){
				extend.mLocalData=aLocalPath;
				extend.mIsUpdate=false;
				extend.save();
				callback.UpdateExtendFile(aLocalPath);
			}
		}

		@Override
		public void onFileTransferFaieled(String aServerPath, String aLocalPath) {
			LogUtil.e("ModelFileCallback", new StringBuilder().append("on FileTransfer Faieled serverPath:").append(aServerPath).append(",localPath:").append(aLocalPath).toString());
		}

		@Override
		public void onFileTransfering(boolean isDownload, String aServerPath, String aLocalPath) {
			LogUtil.i("ModelFileCallback", new StringBuilder().append("bDownload:").append(isDownload).append(",process:").append(aLocalPath).toString());
			callback.UpdateProcess(aLocalPath);
		}
	}
	/**
	 * The same pattern for preview images: the path goes to mLoackPreview or mLocalPreview and the
	 * preview flag is cleared.
	 */
	public static class PreviewFileCallback implements FileTransferHandler.FileCallback{
		public VehicleModelDB model=null;
		public ExtendDB extend =null;
		public DownloadDoneCallback callback=null;
		public PreviewFileCallback(VehicleModelDB aModel,DownloadDoneCallback callback){
			this.model=aModel;
			this.callback=callback;
		}
		public PreviewFileCallback(ExtendDB aExtend, DownloadDoneCallback callback) {
			this.extend=aExtend;
			this.callback=callback;
		}
		@Override
		public void onFileTransferDone(String aServerPath, String aLocalPath) {
			if(model !=null){
				model.mLoackPreview=aLocalPath;
				model.mIsPreview=false;
				model.save();
			}
			else if(extend !=null){
				extend.mLocalPreview=aLocalPath;
				extend.mIsPreview=false;
				extend.save();
			}
			// Runs even when neither record is set, so listeners still hear about the file.
			callback.UpdatePreviewFile(aLocalPath);
		}

		@Override
		public void onFileTransferFaieled(String aServerPath, String aLocalPath) {
			LogUtil.e("PreviewFileCallback", new StringBuilder().append("on FileTransfer Failed serverPath:").append(aServerPath).append(",localPath:").append(aLocalPath).toString());
		}

		@Override
		public void onFileTransfering(boolean isDownload, String aServerPath, String aLocalPath) {
			
		}
	}
    /**
     * Receives progress and completion events from the file callbacks above.
     */
    public interface DownloadDoneCallback{
    	void UpdateProcess(String process);
    	void UpdateModelFile(String localFile);
    	void UpdateExtendFile(String localFile);
    	void UpdatePreviewFile(String localFile);
    }
	 
	/**
	 * Only noticeListener is dropped; callbacks that were already created still hold
	 * downloadCallback.
	 */
	public void clearListener(){
		noticeListener =null;
	}
}
