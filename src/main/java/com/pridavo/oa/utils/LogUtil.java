/*
 * Forwards messages to android.util.Log only while the application singleton's isDebug flag is
 * set, and writes text to a LOG.txt file under the file manager's root path. Messages longer than
 * 4000 characters given to i or e are split into chunks, and each chunk's tag carries its start
 * offset.
 */
package com.pridavo.oa.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtil
 {

    public static void d(String tag, String msg) {
        if (MyApplication.getInstance().isDebug)
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
    	 if (MyApplication.getInstance().isDebug)
    	 Log.d(tag, msg, tr);
    }

    // 超过4000字符时分段输出
    public static void i(String tag, String msg) {
        if (MyApplication.getInstance().isDebug){  
            int chunkSize = 4000;  
            // Example: a 9000-character message with tag "T" logs chunks tagged "T0", "T4000" and
            // "T8000", and the last one holds the remaining 1000 characters. A message of exactly
            // 4000 characters goes out whole under the plain tag.
            if(msg.length() > chunkSize){  
                for(int i =0;i<msg.length();i=i+chunkSize){  
                    if(i+chunkSize<msg.length()){  
                        Log.i(tag+i, msg.substring(i, i+chunkSize));  
                    }else{  
                        Log.i(tag+i, msg.substring(i, msg.length()));  
                    }  
                }  
            }else{  
                Log.i(tag, msg);  
            }  
        }  
        
    }

    public static void i(String tag, String msg, Throwable tr) {
    	 if (MyApplication.getInstance().isDebug)
    	Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
    	 if (MyApplication.getInstance().isDebug)
    	Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
    	 if (MyApplication.getInstance().isDebug)
    	Log.w(tag, msg, tr);
    }

 
	// 超过4000字符时分段输出
	public static void e(String tag, String msg) {

		 if (MyApplication.getInstance().isDebug){
			 			 int chunkSize = 4000;  
		            // Same chunking as i, so a long error appears as several entries whose tags
		            // end in their start offsets.
		            if(msg.length() > chunkSize){  
	                for(int i =0;i<msg.length();i=i+chunkSize){  
	                    if(i+chunkSize<msg.length()){
							Log.e(tag + i, msg.substring(i, i + chunkSize));
	                    }else{
							Log.e(tag + i, msg.substring(i, msg.length()));
	                    }
	                }
	            }else{
					Log.e(tag, msg);
	            }
		 }
		 

    }

	public static void e(String tag, String msg, Throwable tr) {
		if (MyApplication.getInstance().isDebug)
		Log.e(tag, msg, tr);
    }

    @SuppressLint("SimpleDateFormat")
    public static void write(String content) {  
        if (MyApplication.getInstance().isDebug) {
	        StringBuilder sb = new StringBuilder();  
	        sb.append(content);  
	        try {
				String path = FileManagerTool.instance().getRootPath();
	            // Nothing is written when ImageTools reports no available card.
	            if (ImageTools.checkSDCardAvailable()) {  
	                File dir = new File(path);  
	                if (!dir.exists())  
	                    dir.mkdirs(); 
	                // The name is appended with no separator, so the root path must end in one for
	                // the file to land inside that directory.
	                File file=new File(path+"LOG.txt");
	                if (!file.exists())  
						file.createNewFile();
				// Opened without the append flag, so each call replaces the file's whole content
				// with this one string.
				FileOutputStream fos = new FileOutputStream(file);  
				try {
					fos.write(sb.toString().getBytes());  
				} finally {
					fos.close();  
				}
			}
		} catch (Exception e) {  
	            // Failures are only logged here and callers are not told.
	            Log.e("write", "an error occured while writing file...", e);  
	        }  
        }
    }  
   
}
