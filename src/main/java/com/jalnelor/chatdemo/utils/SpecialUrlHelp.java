/*
 * Rewrites avatar, image and attachment URLs so they start with ChatConst.host, choosing the rule
 * by a type code; the switch is the whole flow and nothing is stored.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;

import com.jalnelor.chatdemo.app.ChatConst;

public class SpecialUrlHelp {


    /**
     * 对文件路径进行转换
     * @param type 0是头像，1是图片，2是文件
     * @param url 需要进行转换的路径，可以是相对路径、文件名或完整的http/https链接
     * @return 需要拿到的最终链接地址
     */
    public static String changeMyFileUrl(Context context, int type, String url){
        // Types other than 0, 1 and 2 return url unchanged, and the handled branches need a
        // non-null url.
        switch (type) {
            case 1:
                if (url.startsWith("http")) {
                    url = url.replace("http://", "").replace("https://","");
                    //进行截取
                    String path = url.substring(url.indexOf("/"));
                    url = ChatConst.host + path;
                }else if(url.contains("file1")){
                    url = ChatConst.host + "/" + url;
                }else{
                    url = ChatConst.host + "/lib/puc/file_show.php?" + url;
                }

                // Any result containing this marker is forced to https, whichever branch built it.
                if (url.contains("chatfiles.example")){
                    url = "https://" + url.replace("http://", "").replace("https://","");
                }
                break;
            case 2:
                // 由于app/attach_show.php已经构成了特殊的url，所以需要进行一下区分
                if (!url.contains("/app/attach_show.php?")){
                    url = ChatConst.host + "/app/attach_show.php?" + url;
                }else {
                    // Keeps everything from the attach_show marker on and drops whatever host came
                    // before it.
                    String addr = url.substring(url.indexOf("/app/attach_show.php?"));
                    url = ChatConst.host + addr;
                }
                break;
            case 0:
                // 头像
                // 如果是以http形式，需要进行处理
                if (url.startsWith("http")) {
                    url = url.replace("http://", "").replace("https://", "");
                    //进行截取
                    String path = url.substring(url.indexOf("/"));
                    url = ChatConst.host + path;
                }else{
                    url = ChatConst.host + "/xs?" + url;
                }

                break;


        }
        return url;
    }

}
