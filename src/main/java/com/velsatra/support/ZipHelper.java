/*
 * Builds zip archives from a file or directory tree, or from a flat list of files, and extracts a
 * zip archive into a directory. compress walks directories recursively and writes each regular
 * file as one entry. When preBuildDir is set, each entry name carries its parent path; otherwise
 * only the file's own name is used. toZip(String, ...) wraps the caller's stream, starts that
 * recursion at the source's own name and closes the zip stream afterwards. Closing it also closes
 * the caller's stream. Zipping failures surface as RuntimeException, while unZip only prints its
 * IOExceptions.
 */
package com.velsatra.support;

import app.text.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip文件工具类
 *
 * 可实现文件转zip包功能和zip包解压功能
 */

public final class ZipHelper {

    // Zip压缩解压缓冲大小
    public static final int BUFFER_SIZE = 2 * 1024;

    /**
     * 压缩文件
     *
     * @param srcFileString 需要压缩的文件 (并非必须文件夹,可以是文件)
     * @param outputStream 新生成的zip包文件输出流
     * @param root 当前文件在zip包中的条目名称
     * @param preBuildDir 是否保留文件原有的层级目录
     *
     * @throws IOException 读写文件失败
     */
    public static void compress(File srcFileString, ZipOutputStream outputStream, String root, boolean preBuildDir) throws IOException {
        // Each recursive call allocates its own buffer, and only the first len bytes of it are
        // ever written.
        byte[] buf = new byte[BUFFER_SIZE];

        if (srcFileString.isFile()) {//如果是文件,则只需要压缩这一个文件

            // For the top-level call root is the file's own name; nested files arrive with a
            // path-style or bare name built by the directory branch.
            outputStream.putNextEntry(new ZipEntry(root));//创建zip压缩进入点root
            FileInputStream fis = new FileInputStream(srcFileString);

            int len;//读取源文件输入流到压缩文件输出流中
            while ((len = fis.read(buf)) != -1) outputStream.write(buf, 0, len);

            outputStream.closeEntry();//压缩完成关闭压缩进入点
            fis.close();

        } else {//如果是文件夹,则遍历该文件夹下的所有文件(根据情况选择是否需要保留源文件的子目录)

            // listFiles returns null for a path that is not a directory, so a nonexistent source
            // also lands in the empty-folder branch below and adds at most one directory entry.
            File[] subFiles = srcFileString.listFiles();
            if (subFiles == null || subFiles.length == 0) {//空文件夹
                if (preBuildDir) {
                    // The trailing "/" makes the entry a directory entry, so an empty folder is
                    // kept only when the hierarchy is preserved.
                    outputStream.putNextEntry(new ZipEntry(StringUtil.concatStrings(root, "/")));//需要保留空目录层级则新建目录压缩
                    outputStream.closeEntry();//关闭压缩进入点
                }
                // Child names: for root "docs" and file "a.txt" in subfolder "img", preBuildDir
                // gives "docs/img/a.txt", otherwise just "a.txt". With flattening, equal names
                // from different folders collide, and ZipOutputStream rejects the duplicate entry.
                return;//遍历结束,无子文件
            }

            //遍历该目录下所有文件,递归压缩
            for (File file : subFiles)
                compress(file, outputStream, preBuildDir ? StringUtil.buildStrings(root, "/").append(file.getName()).toString() : file.getName(), preBuildDir);
        }
    }

    /**
     * 传入文件或文件夹路径直接生成zip包
     *
     * @param srcFileString 传入的文件路径(文件并非必须是文件夹,可以是某一个文件)
     * @param targetOutputStream 生成的zip包需要放入的输出流
     * @param preBuildDir 是否保留文件原有的层级目录
     *
     * @throws RuntimeException zip from error ZipUtils
     */
    public static void toZip(String srcFileString, OutputStream targetOutputStream, boolean preBuildDir) {
        long start = System.currentTimeMillis();

        ZipOutputStream zipOutputStream = null;

        try {//创建zip输出流
            // Closing this wrapper in finally also closes targetOutputStream, so the caller cannot
            // append to it afterwards.
            zipOutputStream = new ZipOutputStream(targetOutputStream);

            //创建文件对象
            File file = new File(srcFileString);

            //开始压缩步骤,迭代操作
            compress(file, zipOutputStream, file.getName(), preBuildDir);

        } catch (Exception e) {//压缩异常
            // The exception is rethrown unchecked with its cause, and the finally block still
            // closes the zip stream.
            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {//关闭输入输出流
            if (zipOutputStream != null) {
                try {
                    // close writes the archive's central directory; a failure here is only
                    // printed, so the caller receives no exception for it.
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long end = System.currentTimeMillis();

    }

    /**
     * Every listed file becomes a top-level entry named by getName() alone, so folder structure is
     * dropped and equal names collide. A directory in the list makes FileInputStream fail, which
     * is rethrown as RuntimeException.
     */
    public static void toZip(List<File> fileList, OutputStream targetOutputStream){
        long start = System.currentTimeMillis();
        ZipOutputStream zipOutputStream = null;
        try{
            byte[] buffer = new byte[BUFFER_SIZE];
            zipOutputStream = new ZipOutputStream(targetOutputStream);
            for (File file : fileList) {
                Arrays.fill(buffer, (byte) 0);
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream fis = new FileInputStream(file);
                int len;//读取输入流中的数据写入输出流
                while ((len = fis.read(buffer)) != -1){
                    zipOutputStream.write(buffer, 0, len);
                }
                zipOutputStream.closeEntry();//Close the current entry
                fis.close();
            }
        }catch (Exception e){
            throw new RuntimeException("zip error from ZipUtils", e);
        }finally {
            if(zipOutputStream != null){
                try{
                    zipOutputStream.close();
                }catch (IOException er){
                    er.printStackTrace();
                }
            }
        }
        long end = System.currentTimeMillis();
    }

    //解压
    public static void unZip(String zipFile, String outPutLocation){
        FileInputStream fis;
        byte[] buffer = new byte[1024];
        // mkdir creates only the last level; parent folders of extracted files are created later
        // with mkdirs.
        File directory = new File(outPutLocation);
        if(!directory.exists())directory.mkdir();
        // Any IOException is printed and the method returns normally, leaving whatever was already
        // extracted in place.
        try{
            fis = new FileInputStream(zipFile);
            ZipInputStream zipIs = new ZipInputStream(fis);
            ZipEntry zEntry;
            while((zEntry = zipIs.getNextEntry()) != null){
                String fileName = zEntry.getName();
                // Example: with output "/out", entry "../x" resolves to "/x" and is skipped.
                // Appending File.separator to the prefix keeps a sibling such as "/out2" from
                // passing as inside "/out".
                File newFile = new File(outPutLocation + File.separator + fileName);
                //跳过解压后会位于目标目录之外的条目
                if(!newFile.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) continue;
                System.out.println("file unzip : " + newFile.getAbsoluteFile());
                // Directory entries only create the folder and carry no data to copy.
                if(zEntry.isDirectory()){newFile.mkdirs(); continue;}
                //创建文件所在的目录
                new File(newFile.getParent()).mkdirs();
                // zipIs.read returns -1 at the end of the current entry, so the copy loop writes
                // exactly one entry before getNextEntry advances.
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                while ((len = zipIs.read(buffer)) != -1) fos.write(buffer, 0, len);
                fos.close();
            }
            zipIs.closeEntry();
            zipIs.close();
            System.out.println("Done");
        }catch(IOException e){ e.printStackTrace(); }
    }

}
