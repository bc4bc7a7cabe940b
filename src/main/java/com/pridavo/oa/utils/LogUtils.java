/*
 * Sends tagged messages at five levels to android.util.Log and, while file writing is on, appends
 * each one as a timestamped line to a per-day file in a fixed sdcard directory. Every public
 * overload funnels into log, which picks the Log method from the level and MYLOG_TYPE and then
 * calls writeLogtoFile. delFile, called separately, deletes day files older than the retention
 * window by comparing the date in each file name with a cutoff. Both file methods are static
 * synchronized, so they share one lock while using the shared date formats.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//log 管理类
 public class LogUtils
{

	private static Boolean MYLOG_SWITCH = true; // 日志文件总开关
	/**
	 * Copied from MYLOG_SWITCH once at class load, so it does not follow later changes to that
	 * switch.
	 */
	private static Boolean MYLOG_WRITE_TO_FILE = LogUtils.MYLOG_SWITCH;// 日志写入文件开关
	private static char MYLOG_TYPE = 'v';// 输入日志类型，w代表只输出告警信息等，v代表输出所有信息
	private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/VsOaMobile/log";// 日志文件在sdcard中的路径
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 14;// sd卡中日志文件的最多保存天数
	private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日志的输出格式
	private static SimpleDateFormat logFileDateFormat=new SimpleDateFormat("yyyy-MM-dd");//日志文件格式
	
	public Context context;
	
	
	/**  
	* 日志输出等级   
	*   
	* 日志输出分为5类，即w、e、d、i和v  
	*/    
	public static void w(String tag, Object msg)
	{ // 警告信息
		// msg.toString() throws NullPointerException for a null msg, while the String overloads
		// pass the text on unchanged.
		log(tag, msg.toString(), 'w');
	}

	public static void e(String tag, Object msg)
	{ // 错误信息
		log(tag, msg.toString(), 'e');
	}

	public static void d(String tag, Object msg)
	{// 调试信息
		log(tag, msg.toString(), 'd');
	}

	public static void i(String tag, Object msg)
	{
		log(tag, msg.toString(), 'i');
	}

	public static void v(String tag, Object msg)
	{
		log(tag, msg.toString(), 'v');
	}
	
	  //警告信息    
    public static void w(String tag, String text)    
    {    
        log(tag, text, 'w');    
    }    
    
    //错误信息    
    public static void e(String tag, String text)    
    {    
        log(tag, text, 'e');    
    }    
    
    //调试信息    
    public static void d(String tag, String text)    
    {    
        log(tag, text, 'd');    
    }    
    
    //提示信息    
    public static void i(String tag, String text)    
    {    
        log(tag, text, 'i');    
    }    
    
    //详细信息    
    public static void v(String tag, String text)    
    {    
        log(tag, text, 'v');    
    }    
    
    
	
	/**
	 * 根据tag, msg和等级，输出日志
	 * 
	 * @param tag
	 * @param msg
	 * @param level
	 */
	private static void log(String tag, String msg, char level) {
		if (MYLOG_SWITCH) {
			// With MYLOG_TYPE 'v', each level reaches its own Log method. Under any other type, a
			// level that fails its test drops to the final else and is logged through Log.v, for
			// example an 'e' message when MYLOG_TYPE is 'w'. The 'i' level is admitted by type
			// 'd', not 'i'.
			if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
				Log.e(tag, msg);
			} else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.w(tag, msg);
			} else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.d(tag, msg);
			} else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.i(tag, msg);
			} else {
				Log.v(tag, msg);
			}
			
			// File output ignores MYLOG_TYPE, so every message is written to the file whichever
			// branch handled it above.
			if (MYLOG_WRITE_TO_FILE)
				
				writeLogtoFile(String.valueOf(level), tag, msg);
		}
	}

	/**
	 * 打开日志文件并写入日志
	 * **/
	private static synchronized void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
		Date nowtime = new Date();
		
		String needWriteFiel = logFileDateFormat.format(nowtime);
		
		String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype
				+ "    " + tag + "    " + text;
		    
		Environment.getExternalStorageDirectory();
		File logDir=new File(MYLOG_PATH_SDCARD_DIR);
		//创建文件夹
		if(!logDir.exists())
		{
			logDir.mkdirs();
		}
		
		File logfile = new File(logDir.toString(), needWriteFiel + MYLOGFILEName);

		// A failed create is ignored here: FileWriter below opens or creates the file itself, and
		// its IOException is caught there.
		if (!logfile.exists()) {
			
			try {
				logfile.createNewFile();
			} catch (Exception e) {
			}
		}
		try {
			FileWriter filerWriter = new FileWriter(logfile, true);
			//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
			BufferedWriter bufWriter = new BufferedWriter(filerWriter);
			try {
				bufWriter.write(needWriteMessage);
				bufWriter.newLine();
			} finally {
				try {
					bufWriter.close();
				} finally {
					filerWriter.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除超过保存天数的日志文件
	 * */
	public static synchronized void delFile() {// 删除日志文件
		String needDelFiel = logFileDateFormat.format(getDateBefore());
		File file = new File(MYLOG_PATH_SDCARD_DIR);
		if(!file.exists())
		{
			file.mkdirs();
		}
		File[] files = file.listFiles();
		if(files==null)
			return;
		for (int i = 0; i < files.length; i++) {
			if(files[i].exists())
			{
				// Stripping Log.txt leaves the file's date. Because yyyy-MM-dd is zero-padded,
				// string order matches date order: files dated before the cutoff are deleted and a
				// file dated on the cutoff is kept.
				if(dateCompare(needDelFiel,files[i].getName().replace(MYLOGFILEName, "")))
				{
					files[i].delete();
				}
			}
		}
	}

	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		// A lenient Calendar rolls a day below 1 back into earlier months, so subtracting 14 from
		// day 5 yields the right date in the previous month.
		now.set(Calendar.DATE, now.get(Calendar.DATE)
				- SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}
	
	/**
	 * 比较日期
	 * @param old 要比较的日期
	 * @param nw 文件路径里面的日期
	 */
	public static boolean dateCompare(String old,String nw)
	{
	
		// Only the text before the first space is compared, and names written by writeLogtoFile
		// contain none.
		String [] parts=nw.split(" ");		
		if(old.compareTo(parts[0])>0)
		{
			return true;
		}
		else
		{
			return false;
		}
		
		
	}
}
