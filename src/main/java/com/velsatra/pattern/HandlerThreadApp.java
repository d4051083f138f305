/*
 * Runs a worker thread that builds settings-screen data beans and imports or exports parameter
 * files, then sends the results back on a handler bound to the main looper. Requests arrive as
 * Message ids in handlerSubMessage, which runs on the worker thread inherited from
 * AbsBaseHandlerThread. Replies go through mainHandler, usually under the request id or its
 * single-item id. createConfigBean assembles each config bean from static type, title and range
 * tables keyed by config item. Cloud import and export go through a file-transfer proto handler,
 * whose callbacks post their replies later. quitSafely drops the listener and mainHandler before
 * the thread stops.
 */
package com.velsatra.pattern;

import app.tordedex.dispatch.AppHandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.media.data.processor.ImportExportProcessor;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.BeanDataBase;
import com.velsatra.model.data.javabean.ConfigActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.ZipHelper;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IBasicResouce;
import com.velsatra.ui.resource.IConfigBeanConstant;
import com.velsatra.ui.resource.IConfigBeanResouce;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandlerThreadApp extends AbsBaseHandlerThread implements IHandlerMsgConstant, IBasicResouce {
    // message ids removed from both handlers by cancelPendingMessages()
    public final List<Integer> cancelableMessageIds = new ArrayList<Integer>() {{
        add(8224);
        add(8225);
        add(8226);
        add(8227);
        add(8229);
    }};
    
    /**
     * UI-side callbacks; within this class appListener is only tested for null before beans are
     * built, so a null listener makes the bean requests send no reply.
     */
    public interface IAppListener {
        void generateConfigData(ConfigBean bean);
        void generateActionData(ActionBean bean);
        void responseMessage(Message msg);
    }

    public IAppListener appListener = null;
    public ImportExportProcessor importExportProcessor = null;
    public Handler mainHandler = null;
    /**
     * Guards id 8252 so the "initLoadCarType" event is posted at most once, until an import
     * returning 100 sets it back to false.
     */
    public boolean carTypeInitRequested = false;
    /**
     * Passed to the cloud export upload; only completion is acted on, while progress and failure
     * are ignored.
     */
    public FileTransferHandler.FileCallback calibBackupCallback= new FileTransferHandler.FileCallback() {

        @Override
        public void onFileTransfering(boolean success, String serviceName, String path) {
        }
        @Override
        public void onFileTransferFaieled(String serviceName, String error) {
            
        }
        @Override
        public void onFileTransferDone(String serviceName, String path) {
            LogUtil.i("HandlerThreadApp","reset Back Calibration serviceId:" + serviceName);
        
            // Only a completed transfer whose service name contains Params.zip clears the
            // CalibBackup flag, and only when that flag is currently 1.
            if(!TextUtils.isEmpty(serviceName) && serviceName.contains("Params.zip")){
                if (ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.CalibBackup) == 1){
                    ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.CalibBackup, 0);
                }
            }
            
        }
    };

    public HandlerThreadApp() {
        super("HandlerThreadApp");
        carTypeInitRequested = false;
        importExportProcessor = new ImportExportProcessor();
        // Binding to the main looper makes every reply run on the UI thread, whichever thread
        // queued the request.
        mainHandler = new AppHandler(this, Looper.getMainLooper());
    }

    /**
     * Returns false only for a null message; every other id returns true, and an id with no case
     * sends nothing. Cases leave a reply in msgResp for the single send at the end, or send their
     * own replies and leave it null.
     */
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        Message msgResp = null;

        switch (msg.what) {

            case 8224: // one config bean
                if (msg.obj instanceof ConfigParamsConstant.ConfigItem && appListener != null) {
                    ConfigParamsConstant.ConfigItem key = (ConfigParamsConstant.ConfigItem)msg.obj;
                    ConfigBean data = createConfigBean(key);
                    // obtainMessage targets mainHandler, so the shared sendToTarget below delivers
                    // this bean on the main looper.
                    msgResp = mainHandler.obtainMessage(msg.what, data);
                }
                break;
            case 8225: // list of config beans, answered one by one
                if (msg.obj instanceof List<?> && appListener != null) {
                    // The cast is unchecked: a list holding anything other than ConfigItem values
                    // fails with ClassCastException inside the loop.
                    List<ConfigParamsConstant.ConfigItem> keys =(List<ConfigParamsConstant.ConfigItem>) msg.obj;
                    ConfigBean data;
                    for (ConfigParamsConstant.ConfigItem key : keys) {
                        data = createConfigBean(key);
                        // Each item is answered under the single-bean id 8224, so the UI treats it
                        // like a one-item request; an empty list sends nothing.
                        msgResp = mainHandler.obtainMessage(8224, data);
                        msgResp.sendToTarget();
                    }
                }
                // The last per-item message was already sent inside the loop, so clearing it stops
                // the shared send below from sending it again.
                msgResp = null;
                break;
            case 8226: // one action bean
                if (msg.obj instanceof Integer && appListener != null) {
                    // obj is a string resource id whose text becomes the action title.
                    int res = (Integer)msg.obj;
                    ActionBean data = new ActionBean();
                    data.setTitle(GlobalManager.getContent().getResources().getString(res));
                    msgResp = mainHandler.obtainMessage(msg.what, data);
                }
                break;
            case 8227: // list of action beans, answered one by one
                if (msg.obj instanceof List<?> && appListener != null) {
                    List<Integer> keys =(List<Integer>) msg.obj;
                    for (int key : keys) {
                        BeanDataBase data = new ActionBean();
                        data.setTitle(GlobalManager.getContent().getResources().getString(key));
                        msgResp = mainHandler.obtainMessage(8226, data);
                        msgResp.sendToTarget();
                    }
                }
                msgResp = null;
                break;
            case 8229: // car type list, retried until the loader has finished
                // Until the loader finishes, a fresh 8229 with no obj is queued again on the
                // worker every 100 ms. If loading ends after 250 ms, the third retry sends the
                // reply.
                if(!GlobalManager.getApp().getFinishCarTypeLoader()){
                    Message message = new Message();
                    message.what = msg.what;
                    mWorkerHandler.sendMessageDelayed(message, 100);
                } else {
                    String[] data = GlobalManager.getApp().getCarTypeManager().getCarTypes();
                    msgResp = new Message();
                    msgResp.what = msg.what;
                    msgResp.obj = data;
                    // The reply's obj is the inner Message, whose own obj holds the String[] of
                    // car types, so the receiver unwraps two levels.
                    msgResp = mainHandler.obtainMessage(msg.what, msgResp);
                }
                break;
            case 8252: // car type init load
            if (!carTypeInitRequested) {
                EventBus.getDefault().post("initLoadCarType");
                carTypeInitRequested = true;
            }
            break;

            case 260: // import parameters, from the cloud or from a local path
            {
                String data = (String) msg.obj;
                // A null path skips the cloud branch and is passed to importParam as is.
                if (data != null && data.equals(GlobalManager.getContent().getResources().getString(R.string.str_cloud))) {
                    ((FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(39)).DownloadFile("?/Param/Params.zip", AppUtils.getApplicationContext().getCacheDir().getPath() + "/Params.zip", new FileTransferHandler.FileCallback() {
                        @Override
                        public void onFileTransfering(boolean b, String s, String s1) {

                        }

                        @Override
                        public void onFileTransferFaieled(String s, String s1) {
                            // A failed download is reported as result -2, inside the same 289
                            // wrapper used for other import results.
                            Message message = new Message();
                            message.what = 289;
                            message.obj = -2;
                            mainHandler.obtainMessage(260, message).sendToTarget();
                        }

                        @Override
                        public void onFileTransferDone(String serviceName, String path) {                               
                            // Only a file saved under the cache directory is unzipped there and
                            // imported; a download landing anywhere else sends no reply.
                            if(path.startsWith(AppUtils.getApplicationContext().getCacheDir().getPath())){
                                ZipHelper.unZip(path, AppUtils.getApplicationContext().getCacheDir().getPath());
                                int res = importExportProcessor.importParam(AppUtils.getApplicationContext().getCacheDir().getPath());
                                Message message = new Message();
                                message.what = 289;
                                message.obj = res;
                                mainHandler.obtainMessage(260, message).sendToTarget();
                            }
                        }
                    });
                    return true;
                }
                int res = importExportProcessor.importParam(data);
                // Result 100 sends no 260 reply. It clears the car-type-initialized setting,
                // re-arms the init guard and queues 8252 on this thread, so the car types load
                // again.
                if(res == 100){
                    GlobalManager.getConfigParam().setConfigValue(GlobalManager.getApp().carTypeInitialized, 0);
                    carTypeInitRequested = false;
                    noticeChildThread(8252);
                } else {
                    Message message = new Message();
                    message.what = 289;
                    message.obj = res;
                    // Any other result goes back under 260, with id 289 and the result inside.
                    msgResp = mainHandler.obtainMessage(260, message);
                }
            }
                break;

            case 259: // export parameters, uploading them when the target is the cloud
                if (msg.obj instanceof  String) {
                    // Export results go back inside a wrapper with id 288, whose obj is the value
                    // returned by exportParam.
                    Message message = new Message();
                    message.what = 288;
                    String data = (String)msg.obj;
                    if(data.equals(GlobalManager.getContent().getResources().getString(R.string.str_cloud))){
                        // For the cloud target, msg.obj is replaced with the cache directory, so
                        // export writes there and the zip step below reads setting.lua and
                        // calibinfo.lua from it.
                        msg.obj = AppUtils.getApplicationContext().getCacheDir().getPath();
                        FilesHelper.isCheckDir((String)msg.obj);
                    }
                    message.obj = importExportProcessor.exportParam((String) msg.obj);
                    if(data.equals(GlobalManager.getContent().getResources().getString(R.string.str_cloud))){
                        String targetFile = AppUtils.getApplicationContext().getCacheDir().getPath()+"/Params.zip";
                        // An existing Params.zip is removed by a shell rm followed by sync before
                        // the archive is written again.
                        if(FilesHelper.isCheckExist(targetFile)) {
                            String commandLine = "exec /system/bin/rm -rf " + targetFile;
                            ShellUtils.execCommand(commandLine,false);
                            ShellUtils.sync();
                        }

                        try{
                            if(FilesHelper.isCheckFile(targetFile)){
                                FileOutputStream fos = new FileOutputStream(new File(targetFile));
                                ZipHelper.toZip(Arrays.asList(new File((String)msg.obj+"/setting.lua"),new File((String)msg.obj+"/calibinfo.lua")), fos);
                            }
                        } catch (IOException e){
                            e.printStackTrace();
                        }

                        //Update file to server
                        ((FileTransferHandler)com.velsatra.sdk.network.TordedexServerConnector.getInstance().getProtoHandler(39)).UploadFile("Param/Params.zip",targetFile,calibBackupCallback);
                    }
                    // Sent for both local and cloud targets, right after the upload is started
                    // rather than after it completes.
                    msgResp = mainHandler.obtainMessage(259, message);
                }
                break;
        }

        if (msgResp != null) {
            msgResp.sendToTarget();
        }
        return true;
    }

    /**
     * ProductVersion gets a ConfigActionBean marked as not a new version; every other key gets a
     * plain ConfigBean. When the key has no range entry, values and default values are left unset.
     * With editor type 2 the range entries are shown as numbers, so {0, 1, 2} becomes "0", "1",
     * "2". Otherwise each entry is a string resource id that is resolved to its text.
     */
    public final ConfigBean createConfigBean(ConfigParamsConstant.ConfigItem key) {
        ConfigBean data;
        if (key.equals(ProductVersion)) {
            data = new ConfigActionBean();
            ((ConfigActionBean)data).setNewVersion(false);
        } else {
            data = new ConfigBean();
        }

        data.setConfigKey(key);
        data.setEditorType(IConfigBeanConstant.CONFIG_TYPES.get(key));
        data.setTitle(GlobalManager.getContent().getResources().getString(IConfigBeanResouce.CONFIG_TITLES.get(key)));

        if (IConfigBeanResouce.CONFIG_RANGES.get(key) != null) {
            String[] strs = new String[IConfigBeanResouce.CONFIG_RANGES.get(key).length];
            if (IConfigBeanConstant.CONFIG_TYPES.get(key) == 2) {
                for (int i = 0; i < IConfigBeanResouce.CONFIG_RANGES.get(key).length; i++) {
                    strs[i] = String.valueOf(IConfigBeanResouce.CONFIG_RANGES.get(key)[i]);
                }
                data.setEditorType(2);
            } else {
                for (int i = 0; i < IConfigBeanResouce.CONFIG_RANGES.get(key).length; i++) {
                    strs[i] = GlobalManager.getContent().getResources().getString(IConfigBeanResouce.CONFIG_RANGES.get(key)[i]);
                }
            }
            data.setValues(strs);
            // Default values come from CONFIG_RANGES_TEXT as resolved strings, and are set to null
            // when the key has no entry there.
            if (IConfigBeanResouce.CONFIG_RANGES_TEXT.get(key) != null) {
                String[] strsT = new String[IConfigBeanResouce.CONFIG_RANGES_TEXT.get(key).length];
                for (int i = 0; i < IConfigBeanResouce.CONFIG_RANGES_TEXT.get(key).length; i++) {
                    strsT[i] = GlobalManager.getContent().getResources().getString(IConfigBeanResouce.CONFIG_RANGES_TEXT.get(key)[i]);
                }
                data.setDefaultValues(strsT);
            } else {
                data.setDefaultValues((String[])null);
            }
        }
        return data;
    }

    /**
     * Removes only queued messages with these ids from both queues, including pending 8229 retries
     * and replies not yet handled. A message already being handled runs to its end.
     */
    public void cancelPendingMessages() {
        for (Integer messageId : cancelableMessageIds) {
            mWorkerHandler.removeMessages(messageId);
            mainHandler.removeMessages(messageId);
        }
    }

    public void setAppListener(IAppListener listener) {
        appListener = listener;
    }

    /**
     * Posts the same 260 reply, with id 289, that a finished import sends, carrying result 100.
     */
    public void postInitComplete() {
        Message message = new Message();
        message.what = 289;
        message.obj = 100;
        mainHandler.obtainMessage(260, message).sendToTarget();
    }

    /**
     * Clears the listener only if the caller passes the one currently set, so a stale caller
     * cannot remove a newer listener.
     */
    public void removeAppListener(IAppListener listener) {
        if (appListener == listener) {
            appListener = null;
        }
    }

    @Override
    public boolean quitSafely() {
        appListener = null;
        // Pending replies are dropped from the main queue before mainHandler is set to null, so
        // queued beans or results do not reach the UI after shutdown.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        return super.quitSafely();
    }
}
