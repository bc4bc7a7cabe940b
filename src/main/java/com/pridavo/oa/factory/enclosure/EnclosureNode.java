/*
 * Decides how an attachment is opened, downloaded, forwarded by email or shared. Each action
 * except plain opening looks for the file in one order: an app-data or /storage path is used
 * directly, then the cache folder, then the download folder. Otherwise the file is downloaded to
 * defaultDir plus its name, and the action continues in the download callback. doOpenLocalFile
 * picks a viewer from the file type code, and online viewing can skip every local check by sending
 * the URL to a web preview.
 */
package com.pridavo.oa.factory.enclosure;

import android.content.Context;

import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.tencent.smtt.sdk.QbSdk;
import com.pridavo.oa.factory.enclosure.basenode.AbsEnclosureNode;
import com.pridavo.oa.utils.UtilsTool;

/**
 * 附件的打开、下载、转发和分享
 */
public class EnclosureNode extends AbsEnclosureNode {

    public EnclosureNode(Context ctx) {
        super(ctx);
    }

    /**
     * Callers pass the source URL or path first and the local file second. When the first argument
     * is itself an app-data or /storage path, file viewers get that argument; otherwise they get
     * the second one, the local copy. Type 1 goes to the image viewer and 5 to the PDF viewer;
     * anything else goes to the system app.
     */
    @Override
    public void doOpenLocalFile(String localPath, String fileName) {
        int type = UtilsTool.getFileIntType(getFileType(fileName));
        if (localPath.startsWith("/data/user/0") || isStorageImg(localPath)){
            switch (type){
                case 1:
                    doOpenPicFile(fileName);
                    break;
                case 4:
                case 2:
                case 3:
                    doOpenW3FFile(localPath);
                    break;
                case 5:
                    doOpenPdfFile(localPath, fileName);
                    break;
                default:
                    doOpenW3FFile(localPath);
                    break;
            }
        }else {
            FileNameDecode.getNetFileNameFromNetUrl(localPath);
            switch (type){
                case 1:
                    doOpenPicFile(fileName);
                    break;
                case 2:
                case 3:
                    doOpenW3FFile(fileName);
                    break;
                case 5:
                    doOpenPdfFile(localPath, fileName);
                    break;
                default:
                    doOpenW3FFile(fileName);
                    break;
            }
        }
    }

    @Override
    public void doDownloadFile(String urlPath, String defaultDir) {
        // The name taken from the URL is what gets looked up in, and saved to, defaultDir.
        String fileName = FileNameDecode.getFileNameFromNetUrl(urlPath);

        //已在下载目录中则直接打开
        if (defaultDir.contains(getDownloadFolder()) && isInVsDownload(fileName)){
            // Only when defaultDir is the download folder and the file is already there is the
            // download skipped.
            doOpenLocalFile(urlPath, defaultDir+fileName);
            return;
        }

        downLoadFile(urlPath, defaultDir + fileName, new FinshDownLoadListener() {
            @Override
            public void doNext(String localPath) {
                doOpenLocalFile(urlPath, localPath);
            }
        });
    }

    @Override
    public void doViewFileOnline(String urlPath, String defaultDir) {
        String fileName_path = FileNameDecode.getNetFileNameFromNetUrl(urlPath);
        // When this is true the URL goes to the web preview and no local, cached or downloaded
        // copy is checked.
        if (checkFirstWebviewOpen(fileName_path)){
            doOpenOdfFile(urlPath, fileName_path);
            return;
        }
        String fileName = FileNameDecode.getFileNameFromNetUrl(urlPath);
        //本地文件
        if (urlPath.startsWith("/data/user/0") || isStorageImg(urlPath)) {
            // With X5 available the file opens in TbsActivity, with the path also passed as
            // request URL; otherwise the system app handles it.
            if (QbSdk.canLoadX5(ctx)) {
                doOpenTbsFile(urlPath, urlPath);
            }else {
                doOpenW3FFile(urlPath);
            }
            return;
        }
        //cache
        if (defaultDir.contains(getCacheFolder()) && isInVsCache(fileName)) {
            doOpenLocalFile(urlPath, defaultDir + fileName);
            return;
        }

        //download
        if (defaultDir.contains(getDownloadFolder()) && isInVsDownload(fileName)) {
            doOpenLocalFile(urlPath, defaultDir+fileName);
            return;
        }

        // Cache and download folder both missed, so fetch into defaultDir and open it once the
        // download succeeds.
        downLoadFile(urlPath, defaultDir + fileName, new FinshDownLoadListener() {
            @Override
            public void doNext(String localPath) {
                doOpenLocalFile(urlPath,localPath);
            }
        });
    }

    /**
     * Forward and share use the same lookup order as online viewing, then hand the resolved path
     * to the one-argument helpers in AbsEnclosureNode.
     */
    @Override
    public void doForwardEmail(String urlPath, String defaultDir) {
        String fileName = FileNameDecode.getFileNameFromNetUrl(urlPath);
        //本地文件
        if (urlPath.startsWith("/data/user/0") || isStorageImg(urlPath)){
            doForwardEmail(urlPath);
            return;
        }
        //cache
        if (defaultDir.contains(getCacheFolder()) && isInVsCache(fileName)){
            doForwardEmail(defaultDir + fileName);
            return;
        }
        //download
        if (defaultDir.contains(getDownloadFolder()) && isInVsDownload(fileName)) {
            doForwardEmail(defaultDir + fileName);
            return;
        }

        downLoadFile(urlPath, defaultDir + fileName, new FinshDownLoadListener() {
            @Override
            public void doNext(String localPath) {
                doForwardEmail(localPath);
            }
        });
    }

    @Override
    public void doSystemShare(String urlPath, String defaultDir) {
        String fileName = FileNameDecode.getFileNameFromNetUrl(urlPath);
        //本地文件
        if (urlPath.startsWith("/data/user/0") || isStorageImg(urlPath)) {
            doSystemShare(urlPath);
            return;
        }

        //cache
        if (defaultDir.contains(getCacheFolder()) && isInVsCache(fileName)) {
            doSystemShare(defaultDir + fileName);
            return;
        }

        //download
        if (defaultDir.contains(getDownloadFolder()) && isInVsDownload(fileName)) {
            doSystemShare(defaultDir + fileName);
            return;
        }

        downLoadFile(urlPath, defaultDir + fileName, new FinshDownLoadListener() {
            @Override
            public void doNext(String localPath) {
                doSystemShare(localPath);
            }
        });
    }

    //是否用在线预览打开
    private  boolean checkFirstWebviewOpen(String fileName){
        // For owner GNZFJ every file is previewed online; for others only files whose
        // getFileIntType2 code is 1 or 5 are kept out.
        if (getOwner().isTargetOwner("GNZFJ")){
            return true;
        }
        return UtilsTool.getFileIntType2(getFileType(fileName)) != 1 && UtilsTool.getFileIntType2(getFileType(fileName)) != 5;
    }

    private boolean checkDownloadWebviewOpen(String fileName) {
        return UtilsTool.getFileIntType2(getFileType(fileName)) == 2 ||
                UtilsTool.getFileIntType2(getFileType(fileName)) == 3 ||
                UtilsTool.getFileIntType2(getFileType(fileName)) == 4 ||
                UtilsTool.getFileIntType2(getFileType(fileName)) == 5 ||
                UtilsTool.getFileIntType2(getFileType(fileName)) == 6 ||
                UtilsTool.getFileIntType2(getFileType(fileName)) == 7 ||
                UtilsTool.getFileIntType2(getFileType(fileName)) == 8;
    }
}
