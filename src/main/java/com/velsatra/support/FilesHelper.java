/*
 * Collects static file-system helpers for size checks, byte reading and writing, directory
 * listings, MD5 hashing, existence checks and creation with chmod 755, and integer reads from
 * small files. Failures are mostly logged and turned into 0, -1, null, "" or false instead of
 * being thrown. checkFileSize underlies existNotNullFile and isCheckVaild. isCheckExist, which
 * requires the path to be readable and writable, underlies isCheckDir and isCheckFile. The
 * three-argument getFile calls isCheckFile before writing through the two-argument getFile.
 */
package com.velsatra.support;

import app.text.StringUtil;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FilesHelper {
    public static final String TAG="FilesHelper";
    
    /**
     * Checked by urlHasAcceptableScheme with a case-sensitive prefix match, so "HTTP:" is not
     * accepted.
     */
    public static final String[] acceptableSchemes = {
            "http:",
            "https:",
            "file:"
    };
    /**
     * Returns the size in bytes as an int, using the channel size first. It returns 0 for a null,
     * missing or non-regular file.
     */
    public static int checkFileSize(File file) {
        int fileSize = 0;
        if(file!=null){
            boolean exists = file.exists();
            boolean isFile = file.isFile();
            if(exists && isFile) {
                try {
                     FileInputStream fis = new FileInputStream(file);
                    fileSize = (int) fis.getChannel().size();
                    fis.close();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // If opening the channel threw or it reported 0, File.length() is tried as a
                // second source.
                if(fileSize<=0){
                    fileSize = (int) file.length();
                }
            }
        }

       return fileSize;
    }
    public static int checkFileSize(String filePath) {
        File file =new File(filePath);
        return checkFileSize(file);
    }
    /**
     * For a single file, returns true when its size is 0. For a directory, it scans the entries in
     * listFiles order, descending into subdirectories, and stops at the first empty file found at
     * any depth. The result is otherwise the value of the last entry examined, so an empty
     * directory gives false. Example: a folder holding a.txt (10 bytes) and then b.txt (0 bytes)
     * logs b.txt's path and returns true.
     */
    public static boolean existNotNullFile(File file) {
        boolean exitnullFile=false;
        if(file!=null){
            if(file.isDirectory()){
                File[] fileNames = file.listFiles();
                if(fileNames!=null){
                    for (File fpath:fileNames) {
                        if(fpath.isDirectory()){
                            // A subdirectory's result replaces the flag, and a true result breaks
                            // the loop like an empty file does.
                            exitnullFile=existNotNullFile(fpath);
                        }else{
                            long fileSize = checkFileSize(fpath);
                            if(fileSize==0){
                                exitnullFile=true;
                            }else{
                                exitnullFile=false;
                            }
                        }
                        if(exitnullFile){
                            LogUtil.e(TAG,StringUtil.startBuilder("exist null file path:").append(fpath.getPath()).toString());
                            break;
                        }
                    }
                }
            }else{
                long fileSize = checkFileSize(file);
                if(fileSize==0){
                    exitnullFile=true;
                }
            }
        }
        return exitnullFile;
    }
    /**
     * Returns the whole content, or null for a missing path, a non-regular file, a zero length, or
     * a failed open. Bytes are copied in 1024-byte chunks into a ByteArrayOutputStream presized to
     * the channel size.
     */
    public static byte[] getBytesFromFile(String filePath) {
        File file = new File(filePath);
        boolean exists = file.exists();
        boolean isFile = file.isFile();
        if(!exists || !isFile)return null;
        FileInputStream fis = null;
        int fileLen = 0;
        try {
            fis = new FileInputStream(file);
            fileLen = (int) fis.getChannel().size();
        }catch (IOException e){
            e.printStackTrace();
            try {
                if(fis!=null)fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // A failed open leaves fileLen at 0, so the method returns here before fis is used.
        if(0==fileLen)return null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(fileLen);
        // This array is only a placeholder; it is replaced by toByteArray below.
        byte[] buffer = new byte[fileLen];
        while (true) {
            byte[] buff = new byte[1024];
            try {
                // The loop ends at end of stream (-1), or when a read throws, which is logged and
                // gives a null return.
                int size = fis.read(buff);
                if (size==-1) break;
                try {
                    outStream.write(buff, 0, size);
                    outStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        fis.close();
                        outStream.close();
                        outStream=null;
                    } catch (IOException ex) {
                        outStream=null;
                        ex.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Setting the stream to null makes toByteArray throw the NullPointerException
                // caught below, turning a read error into a null result.
                outStream=null;
                break;
            }

        }
        try {
            fis.close();
            outStream.close();
        } catch (Throwable throwable) {
        }
        try {
            buffer = outStream.toByteArray();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }
    /**
     * 根据byte数组生成文件
     */
    public  static void getFile(byte[] bfile, String filePath) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(filePath);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bos!=null){
                try {
                    // Closing the buffered stream also closes fos, so the later fos.close() has
                    // nothing left to close.
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * 根据byte数组生成文件
     */
    public  static void getFile(byte[] bfile, String fileDir, String mFileName) {
        // isCheckFile runs first so the parent directories exist and the new file gets chmod 755
        // before it is written.
        String filePath = fileDir+"/"+mFileName;
        isCheckFile(filePath);
        getFile(bfile,filePath);
    }
    /**列出文件*/
    public static List<String> getFileList(String dirpath){
        File file =new File(dirpath);
        File[] files = file.listFiles();

        List<String> fregist = new ArrayList<String>();
        // listFiles returns null when dirpath is not a readable directory, in which case the
        // list stays empty.
        for(int i=0;files!=null && i<files.length;i++){
            if(files[i].isFile()){
                fregist.add(files[i].getName());
            }
        }
        Collections.sort(fregist);
        return fregist;
    }
    /**
     * Returns the MD5 as 32 lowercase hex characters, or "" when the path is not a regular file or
     * hashing fails. The file is read in 8192-byte blocks.
     */
    public static  String getFileMd5( String path){
        File file = new File(path);
        if(!file.isFile() || !file.exists()){
            return "";
        }
        byte[] buffer = new byte[8192];
        int len=0;
        MessageDigest digest = null;
        FileInputStream fis = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while ((len=fis.read(buffer))!=-1){
                digest.update(buffer, 0, len);
            }

            byte[] bytes = digest.digest();
            String ms5="";
            for (int i=0 ;i<bytes.length;i++){
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff" and 10
                // becomes "a", which is then padded to "0a".
                String st = Integer.toHexString(0xFF & bytes[i]);
                String hex = (st.length() == 1) ?"0"+st:st;
                ms5+=hex;
            }
            return ms5;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(fis!=null){
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * Uses FileInputStream.available(), the bytes still readable from a freshly opened stream, as
     * the size. It returns 0 for a null or empty path, a missing file or a directory.
     */
    public  static float getFileSize(String fpath){
        float fileSize =0;
        if(isCheckStringArgs(fpath)){
            File file = new File(fpath);

            if(file.exists()){
                if(file.isFile()){
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        fileSize = fis.available();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            if(fis!=null)fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * 根据路径和文件类型让指定目录中的文件返回集合列表
     * @param path
     * @param fileType
     * @return
     */
    public static List<String> getFilesName(String path, String fileType) {
        List<String> list = new ArrayList<>();

        try{
            File file = new File(path);
            File[] subFile = file.listFiles();//获取该目录下的文件
            if(subFile!=null){
                if (subFile.length > 0) {
                    for (File tmp : subFile) {
                        if (tmp == null || !tmp.isFile()) {//判断是否存在，是否为文件
                            continue;
                        }
                        String fileName = tmp.getName();//获取文件名
                        //取“.”的目的是防止有的文件没有后缀名的
                        int start = fileName.lastIndexOf(".") + 1;
                        int end = fileName.length();
                        String endName = fileName.substring(start, end);
                        if (fileType.equals(endName)) {//判断后缀名
                            list.add(tmp.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Sums file lengths recursively. When listFiles returns null, as for a plain file, the path's
     * own length() is added. It returns 0 for null or missing paths.
     */
    public static long getFolderSize(File f){
        long size =0;
        if(f!=null){
            try {
                if(f.exists()){
                    File fileList[] = f.listFiles();
                    if(fileList==null){
                        size += f.length();
                    }else{
                        for (int i = 0; i < fileList.length; i++) {
                            size += fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return size;
    }

    /**
     * Returns the path with the newest lastModified time; on a tie the earlier path is kept.
     * Missing files report 0 and never beat the starting value t1 = 0, so a list of only missing
     * files returns null.
     */
    public static String getNewFiles(List<String> mCachesPath) {
        if(mCachesPath == null || mCachesPath.isEmpty()){
            return null;
        }
        String theNewestPath = null;
        Date cd = null;
        long t1 = 0;
        long t2 = 0;
        for(String path :mCachesPath){
            File file = new File(path);
            cd= new Date(file.lastModified()); //根据时间戳创建时间
            t2 = cd.getTime();
            if(t1<t2){
                theNewestPath = path;
                t1=t2;
            }
        }
        return theNewestPath;
    }

    /**
     * Parses the first line as an int. An empty file (readLine gives null), a non-numeric line or
     * a line with extra spaces all throw inside the try and give 0.
     */
    public static int getSysClassNode(String file) {
        int res = 0;
        BufferedReader bufFile= null;
        try {
            bufFile = new BufferedReader(new FileReader(file));
            res = Integer.parseInt(bufFile.readLine());
        } catch (Exception e) {
        }finally {
            try {
                if(bufFile!=null)
                    bufFile.close();
            }catch (Exception e){ }
        }
        return res;
    }

    /**
     * Returns true when the directory already passes isCheckExist, that is, it exists and is
     * readable and writable. Otherwise it creates one level with mkdir and applies chmod -R 755
     * through ShellUtils.
     */
    public static boolean isCheckDir(String dirPath) {
        try {
            if(isCheckExist(dirPath)){
                Log.d(TAG,"isCheckDir end by success exited path:"+dirPath);
                return  true;
            }else{
                File dirFile = new File(dirPath);
                // mkdir does not create missing parents, so a path under an absent parent returns
                // false.
                boolean mkDirSuccess = dirFile.mkdir();
                if (mkDirSuccess) {
                    ShellUtils.execCommand("exec /system/bin/chmod -R 755 "+dirPath, false);
                    return  true;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"isCheckDir end by error with path:"+dirPath);
        }
        return false;
    }

    /**
     * Returns true when the directory holds at least one subdirectory or a name containing
     * filetype anywhere. The test uses indexOf rather than a suffix, so "a.mp3.bak" counts for
     * "mp3".
     */
    public static boolean isCheckDir(String base_path,final String filetype) {
        File music_dir_file = new File(base_path);
        if (music_dir_file.exists() && music_dir_file.isDirectory()) {
            File[] child_file = music_dir_file.listFiles();
            if (child_file.length > 0) {
                String[] names = music_dir_file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (new File(dir,name).isDirectory()) {
                            return true;
                        } else {
                            return name.indexOf(filetype) != -1;
                        }
                    }
                });
                return names!=null && names.length>0;
            }
        }
        return false;
    }
    /**
     * <b>function:</b> 判断文件是否存在
     */
    public  static boolean isCheckExist(String filePath) {
        return isCheckExistInfo(filePath, false);
    }

    /**
     * All three conditions are required, so an existing file that is read-only for this process
     * returns false. With isDebug set, the three checks are logged before the decision.
     */
    public static boolean isCheckExistInfo(String fpath, boolean isDebug) {
        try {
            if(TextUtils.isEmpty(fpath)){
                LogUtil.e(TAG,"isCheck Exist get filePath:"+fpath);
                return false;
            }
            File file = new File(fpath);
            if(isDebug){
                LogUtil.i(TAG,"isCheckExistInfo filepath:"+fpath+",canRead:"+file.canRead()+",canWrite:"+file.canWrite()+",exists:"+file.exists());
            }
            if(file.exists() && file.canRead() && file.canWrite()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    return false;
    }
    /**
     * <b>function:</b> 判断文件是否存在
     *如果不存在则创建文件或目录并制定读写权限
     */
    public static boolean isCheckFile(String pathStr) {
        try {
            if(isCheckExist(pathStr)){
            }else{
                File f = new File(pathStr);
                f. getParentFile().mkdirs();
                boolean newFileSuccess = f.createNewFile();
                if (newFileSuccess) {
                    ShellUtils.execCommand("exec /system/bin/chmod -R 755 "+pathStr, false);
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"isCheckFile function filepath:"+pathStr);
        }
        return false;
    }
    public  static boolean isCheckStringArgs(String str){
        boolean have=false;
        if(str!=null && !str.isEmpty()){
            have=true;
        }
        return have;
    }
    /**
     * A file is considered valid when checkFileSize reports more than 0 bytes.
     */
    public static boolean isCheckVaild(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        File file = new File(filePath);
        int fileSize = checkFileSize(file);
        if(fileSize==0){
            return false;
        }else{
            return true;
        }

    }
    /**
     * 读取文件真实内容
     * @param filename 文件的目录
     * @return 文件最后一行的整数值，文件不存在时返回-1
     */
    public static int readFile(String filename){
        File f=new File(filename);
        BufferedReader reader;
        int num = -1;
        if(!f.exists()){
            return -1;
        }
        try {
            reader = new BufferedReader(new FileReader(f));
            String str;
            while ((str=reader.readLine()) !=null){
                num=Integer.parseInt(str);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return num;
    }

    public static boolean urlHasAcceptableScheme(String url) {
        if(url==null)return false;
        for (int i = 0; i < acceptableSchemes.length; i++) {
            if (url.startsWith(acceptableSchemes[i])) {
                return true;
            }
        }
        return false;
    }

}
