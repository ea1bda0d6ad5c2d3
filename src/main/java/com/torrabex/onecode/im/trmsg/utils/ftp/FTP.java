/*
 * Moves files between the device and an FTP server with Apache Commons Net, and reports each stage
 * to a caller-supplied listener as a Chinese status string. Every public transfer opens a
 * connection through openConnect on the single FTPClient this instance holds, then closes it when
 * done, so operations on one instance must not overlap. Uploads first create and enter the target
 * directory, then store each file under its bare name. Downloads resume by appending from the
 * local file's length, and deletes check that the file exists first. downFromFtp builds avatar
 * fetching on top of downloadSingleFile and refuses names that resolve outside the local face
 * directory.
 */
package com.torrabex.onecode.im.trmsg.utils.ftp;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * The host is copied from DeliverConsts.BASE_HTTP when an instance is created, so a later change
 * to that value only reaches FTP objects built afterwards; the port and credentials are fixed
 * fields.
 */
public class FTP {
    // 服务器名：IM服务器地址(设置中的KEY_IP_ADDRESS)
    private String hostName = DeliverConsts.BASE_HTTP;
    // 端口号
    private int serverPort = 21;
    // 用户名
    private String userName = "demo_user";
    // 密码
    private String password = "YOUR_FTP_PASSWORD";

    /**
     * The same client object is reused for every connect and close cycle and is never replaced, so
     * after closeConnect the next operation reconnects this object.
     */
    private FTPClient ftpClient = new FTPClient();

    public FTP(){
    }

    /**
     * 上传单个文件
     * @param file 文件
     * @param dir 上传到服务器ftp文件夹路径
     */
    public void uploadSingleFile(File file, String dir, UploadProgressListener listener) throws IOException {
        // This connects, then makes and enters dir; a connection failure is reported and rethrown,
        // so no upload is attempted.
        uploadBeforeOperate(dir, listener);
        boolean flag = uploadingSingle(file, listener);
        // The size argument is always 0 in these reports; only the status text and the file tell
        // the caller the outcome.
        if (flag){
            listener.onUploadProgress("ftp文件上传成功", 0, file);
        }else {
            listener.onUploadProgress("ftp文件上传失败", 0, file);
        }
        uploadAfterOperate(listener);
    }

    /**
     * 上传多个文件
     * @param files 多个文件的文件集合
     * @param dir 上传到服务器ftp文件夹路径
     */
    public void uploadMultiFile(LinkedList<File> files, String dir, UploadProgressListener listener) throws IOException {
        uploadBeforeOperate(dir, listener);
        boolean flag;
        // All files go over one connection into the same dir; an IOException from any file
        // propagates out, so the files after it are not tried and uploadAfterOperate is not
        // reached.
        for (File file : files){
            flag = uploadingSingle(file, listener);
            if (flag){
                listener.onUploadProgress("ftp文件上传成功", 0, file);
            }else {
                listener.onUploadProgress("ftp文件上传失败", 0, file);
            }
        }
        uploadAfterOperate(listener);
    }


    /**
     * 上传每个文件执行的方法
     * @return 是否上传成功
     */
    private boolean uploadingSingle(File file, UploadProgressListener listener) throws IOException {
        boolean flag;
        // The file is opened before the try, so a missing file throws FileNotFoundException with
        // nothing yet to close; closing the buffered stream in finally also closes the
        // FileInputStream under it.
        BufferedInputStream buffIn=new BufferedInputStream(new FileInputStream(file));
        try {
            ProgressInputStream inputStream=new ProgressInputStream(buffIn,listener,file);
            // The file is stored under file.getName(), relative to the working directory set in
            // uploadBeforeOperate, so local folders are dropped; storeFile returns false on a
            // negative server reply instead of throwing.
            flag=ftpClient.storeFile(file.getName(), inputStream);
        } finally {
            buffIn.close();
        }
        return flag;
    }

    /**
     * 上传文件之前的操作
     */
    private void uploadBeforeOperate(String dir, UploadProgressListener listener) throws IOException{

        try {
            openConnect();
            listener.onUploadProgress("ftp连接成功", 0, null);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onUploadProgress("ftp连接失败", 0, null);
            throw e;
        }
        //创建一个目录
        ftpClient.setFileTransferMode(FTPClient.STREAM_TRANSFER_MODE);
        // The result of makeDirectory is ignored, so an already existing dir is fine; if
        // changeWorkingDirectory also fails, the working directory stays the login directory and
        // files are stored there.
        ftpClient.makeDirectory(dir);
        // 转入到该文件夹
        ftpClient.changeWorkingDirectory(dir);
    }

    /**
     * 上传文件后的操作
     */
    private void uploadAfterOperate(UploadProgressListener listener) throws IOException{
        // The connection is logged out and closed before the listener hears about it.
        closeConnect();
        listener.onUploadProgress("ftp断开连接", 0, null);
    }


    /**
     * 下载单个文件，可实现断点下载
     * @param serverFilePath 服务器文件路径
     * @param localPath Local文件路径
     * @param fileName 下载之后的文件名称
     */
    public void downloadSingleFile(String serverFilePath, String localPath, String fileName, DownLoadProgressListener listener) throws Exception{

        // Unlike uploads, a failed connect here is reported and the method returns normally
        // instead of throwing.
        try {
            openConnect();
            listener.onDownLoadProgress("ftp连接成功", 0, null);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onDownLoadProgress("ftp连接失败", 0, null);
            return;
        }

        // 先判断服务器文件是否存在
        FTPFile[] files = ftpClient.listFiles(serverFilePath);
        // An empty listing means the remote file is missing; otherwise files[0] supplies the
        // remote size used for resuming and progress.
        if(files.length == 0){
            listener.onDownLoadProgress("ftp上文件不存在", 0, null);
            closeConnect();
            return;
        }

        //创建本地文件夹
        File mkFile = new File(localPath);
        // The result of mkdirs is ignored; if it fails, the failure surfaces as
        // FileNotFoundException from the FileOutputStream below.
        if (!mkFile.exists()){
            mkFile.mkdirs();
        }

        // No separator is inserted, so localPath must already end with one.
        localPath = localPath + fileName;

        // 接着判断下载的文件是否能断点下载
        long serverSize = files[0].getSize(); //获取远程文件的长度
        File localFile = new File(localPath);
        long localSize = 0;
        if(localFile.exists()){
            localSize = localFile.length(); //如果本地文件存在，获取本地文件的长度
            // A local copy at least as long as the remote file is deleted and the download
            // restarts at 0. For example, with a remote size of 5000, a local size of 5000 leads
            // to deletion, while a local size of 3000 resumes at offset 3000.
            if(localSize >= serverSize){
                File file = new File(localPath);
                file.delete();
                localSize = 0;
            }
        }
        // step is 1% of the remote size; files under 100 bytes give 0, and the step > 0 check then
        // suppresses all progress reports.
        long step = serverSize / 100;
        long process = 0;
        long currentSize = localSize;

        // 开始准备下载文件
        OutputStream out = null;
        InputStream input = null;
        try {
            // Append mode keeps the bytes already on disk, so data fetched from the restart offset
            // continues the file.
            out = new FileOutputStream(localFile,true);
            // The REST offset has to be set before retrieveFileStream issues the transfer command.
            ftpClient.setRestartOffset(localSize);
            input = ftpClient.retrieveFileStream(serverFilePath);
            byte[] b = new byte[1024];
            int length = 0;
            long lastsize = 0;
            while((length = input.read(b)) != -1){
                out.write(b, 0, length);
                currentSize = currentSize + length;

                //每增加1%，记录一次
                if(step > 0 && currentSize / step != process){
                    process = currentSize / step;
                    if(process % 5 == 0 && lastsize != process){ //每5%回调一次监听
                        listener.onDownLoadProgress("ftp文件正在下载", process, null);
                        lastsize = process;
                    }
                }
            }
            out.flush();
        } catch (Exception e) {
            // On any failure the connection is dropped and the exception rethrown; the finally
            // block still closes both streams, and neither the success nor the failure status
            // below is sent.
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (input != null) {
                input.close();
            }
        }
        // 确保传输命令处理完毕
        if(ftpClient.completePendingCommand()){
            listener.onDownLoadProgress("ftp文件下载成功", 0, new File(localPath));
        }else {
            listener.onDownLoadProgress("ftp文件下载失败", 0, null);
        }
        closeConnect();
        listener.onDownLoadProgress("ftp断开连接", 0, null);
    }

    /**
     * 删除单个文件
     * @param file ftp服务器上文件路径
     */
    public void deleteSingleFile(String file, DeleteFileProgressListener listener) throws Exception{

        try {
            openConnect();
            listener.onDeleteProgress("ftp连接成功");
        } catch (IOException e) {
            e.printStackTrace();
            listener.onDeleteProgress("ftp连接失败");
            return;
        }

        // 先判断服务器文件是否存在
        FTPFile[] files = ftpClient.listFiles(file);
        // The existence check means a missing file gets its own status instead of a generic delete
        // failure.
        if(files.length == 0){
            listener.onDeleteProgress("ftp上文件不存在");
            closeConnect();
            return;
        }

        // deleteFile returns false on a negative server reply rather than throwing.
        boolean isDeleteSuccess =  ftpClient.deleteFile(file);
        if(isDeleteSuccess){
            listener.onDeleteProgress("ftp文件删除成功");
        }else {
            listener.onDeleteProgress("ftp文件删除失败");
        }
        closeConnect();
        listener.onDeleteProgress("ftp断开连接");

    }


    /**
     * 连接FTP服务器
     */
    public void openConnect() throws IOException{

        // 中文转码
        ftpClient.setControlEncoding("UTF-8");
        int reply; // 服务器响应值
        // 连接至服务器
        ftpClient.connect(hostName, serverPort);
        // 获取响应值
        reply = ftpClient.getReplyCode();
        // Two replies are checked: the greeting after connect and the reply to login. Either one
        // being non-2xx disconnects and throws an IOException carrying the code.
        if (!FTPReply.isPositiveCompletion(reply)) {
            // 断开连接
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }
        // 登录到服务器
        ftpClient.login(userName, password);
        // 获取响应值
        reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            // 断开连接
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        } else {
            // 按服务器系统类型配置
            FTPClientConfig config = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);
            config.setServerLanguageCode("zh");
            ftpClient.configure(config);
            // 使用被动模式设为默认
            ftpClient.enterLocalPassiveMode();
            // 二进制文件支持
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        }
    }

    /**
     * ftp服务器关闭连接
     */
    public void closeConnect() throws IOException{
        // Runs after each operation; the same instance can reconnect later through openConnect.
        if(ftpClient != null){
            ftpClient.logout();
            ftpClient.disconnect();
        }
    }


    //监听回调
    public interface UploadProgressListener {  //上传监听

        /**
         * 监听上传动作
         * @param currentStep 进行的状态
         * @param uploadSize 已上传文件大小
         * @param file 当前上传的文件
         */
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    /**
     * The listener receives status strings, a progress value in multiples of 5 while downloading
     * (0 in every other report), and the local File only with the success status.
     */
    public interface DownLoadProgressListener { //下载监听

        /**
         * 监听下载动作
         */
        void onDownLoadProgress(String currentStep, long downProcess, File file);
    }

    /**
     * Only status strings arrive here, so success and failure are told apart by their text.
     */
    public interface DeleteFileProgressListener { //删除监听

        /**
         * 监听删除动作
         */
        void onDeleteProgress(String currentStep);
    }

    //头像下载
    public static void downFromFtp(String imgName){
        // FTP_FACE_LOCAL_DIR serves both as the download folder and as the prefix of the target
        // path.
        String local_head_path=DeliverConsts.FTP_FACE_LOCAL_DIR+imgName;
        File file=new File(local_head_path);
        LogUtils.e("下载头像"+local_head_path);
        // Names such as "../x" that resolve outside the face directory are rejected before any
        // connection is made.
        if(!isInsideDir(new File(DeliverConsts.FTP_FACE_LOCAL_DIR), file)){
            LogUtils.e("下载头像失败");
            return;
        }
        // An existing local file counts as already downloaded. Otherwise the download runs
        // synchronously on the calling thread, through a new FTP instance, from "faces/" relative
        // to the login directory.
        if(!file.exists()){
            try {
                new FTP().downloadSingleFile("faces/"+imgName, DeliverConsts.FTP_FACE_LOCAL_DIR, imgName, new FTP.DownLoadProgressListener() {
                    @Override
                    public void onDownLoadProgress(String currentStep, long downProcess, File file) {
                        // Only the final outcome is logged, and matching relies on the exact
                        // strings that downloadSingleFile sends.
                        if(currentStep.equals("ftp文件下载成功")){
                            LogUtils.e("下载头像成功");
                        }else if(currentStep.equals("ftp文件下载失败")){
                            LogUtils.e("下载头像失败");
                        }
                    }
                });
            } catch (Exception e) {
                // Failures are only printed, and the caller is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." (and symlinks where the platform follows them). The
     * appended separator keeps "/data/faces2/a.png" from matching the base "/data/faces", and the
     * directory itself does not count as inside it. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
