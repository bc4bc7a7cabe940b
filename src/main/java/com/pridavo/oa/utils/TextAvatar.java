package com.pridavo.oa.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.pridavo.oa.FileManagerTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextAvatar {
    /**
     * Read once when the class loads, so FileManagerTool must be ready by then.
     */
    private static String SAVEADDRESS = FileManagerTool.instance().getCachePath();

    private static final String SCHEMA = "file://";

    /**
     * 根据字符串生成默认头像
     *
     * @param name
     * @param userId
     * @return
     */
    public static String generateDefaultAvatar(String name, String userId) {
        String lastTxtStr = null;
        // name must not be null; "Tom" gives "To", "张三丰" gives "三丰", and "" gives "", which later
        // falls back to "A".
        String lastFirstTxtStr = isChinese(name);
        if (!TextUtils.isEmpty(lastFirstTxtStr)) {
            if (lastFirstTxtStr.length() == 2) {
                String firstChar = String.valueOf(lastFirstTxtStr.charAt(0));
                String secondChar = String.valueOf(lastFirstTxtStr
                        .charAt(1));
                lastTxtStr = new StringBuffer().append(firstChar).append(secondChar).toString();
            } else {
                lastTxtStr = String.valueOf(lastFirstTxtStr.charAt(0));
            }
        }
        if (lastTxtStr == null) {
            lastTxtStr = "A";
        }

        // The colour depends only on userId, so one user always gets the same background.
        String randomBgColor = getColorRGB(userId);

        String firstLetter = getAllFirstLetter(lastFirstTxtStr);

        createDir(SAVEADDRESS);
        // The cache key uses the initials, not the drawn text, so two names with the same initials
        // and user id share one file.
        File file = new File(SAVEADDRESS, firstLetter + "_" + userId);
        // A file already on disk is returned as it is, so a later change of colour or text is not
        // drawn for an existing key.
        if (file.exists()) {
            return SCHEMA + file.getPath();
        }

        //生成bitmap的画笔
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(160);
        paint.setAntiAlias(true);

        //生成的bitmap的宽度和高度
        int width = 480;
        int height = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //设置bitmap的背景色
        canvas.drawColor(Color.parseColor(randomBgColor));
        Rect bounds = new Rect();
        paint.getTextBounds(lastTxtStr, 0, lastTxtStr.length(), bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // x centres the text by its measured width; y puts the baseline at 240 plus half the
        // ascent, less 25, so the glyphs sit near the vertical centre.
        canvas.drawText(lastTxtStr, (int) ((width - paint.measureText(lastTxtStr)) / 2), (int) (height / 2 +
                Math.abs(fontMetrics.ascent) / 2 - 25), paint);
        return saveBitmap(bitmap, firstLetter + "_" + userId);
    }


    /**
     * Same as generateDefaultAvatar, but with blue text on white and keyed by from instead of a
     * user id; the existence check looks in the chat module's cache path while saveBitmap writes
     * to SAVEADDRESS.
     */
    public static String generateDefaultAvatarForEmail(String name, String from) {
        String lastTxtStr = null;
        String lastFirstTxtStr = isChinese(name);
        if (!TextUtils.isEmpty(lastFirstTxtStr)) {
            if (lastFirstTxtStr.length() == 2) {
                String firstChar = String.valueOf(lastFirstTxtStr.charAt(0));
                String secondChar = String.valueOf(lastFirstTxtStr
                        .charAt(1));
                lastTxtStr = new StringBuffer().append(firstChar).append(secondChar).toString();
            } else {
                lastTxtStr = String.valueOf(lastFirstTxtStr.charAt(0));
            }
        }
        if (lastTxtStr == null) {
            lastTxtStr = "A";
        }

        String firstLetter = getAllFirstLetter(lastFirstTxtStr);

        File file = new File(com.jalnelor.chatdemo.utils.FileUtil.getCachePath(), firstLetter + "_" + from);
        if (file.exists()) {
            return SCHEMA + file.getPath();
        }

        //生成bitmap的画笔
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#0089e8"));
        paint.setTextSize(160);
        paint.setAntiAlias(true);

        //生成的bitmap的宽度和高度
        int width = 480;
        int height = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //设置bitmap的背景色
        canvas.drawColor(Color.parseColor("#ffffff"));
        Rect bounds = new Rect();
        paint.getTextBounds(lastTxtStr, 0, lastTxtStr.length(), bounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(lastTxtStr, (int) ((width - paint.measureText(lastTxtStr)) / 2), (int) (height / 2 +
                Math.abs(fontMetrics.ascent) / 2 - 25), paint);
        return saveBitmap(bitmap, firstLetter + "_" + from);
    }

    /**
     * 获取字符串中的汉字，英文字符
     *
     * @param str 字符串
     * @return 得到汉字
     */
    public static String isChinese(String str) {
        // Text made only of ASCII letters keeps its first two characters; any other text keeps its
        // last two; shorter text is returned whole.
        Pattern p = Pattern.compile("[a-zA-Z]+");
        Matcher m = p.matcher(str);
        if (m.matches()) {
            if (str.length() >= 2) {
                return str.substring(0,2);
            }else {
                return str.substring(0,str.length());
            }
        } else {
            if (str.length() >= 2) {
                return str.substring(str.length() - 2, str.length());
            }else {
                return str.substring(0,str.length());
            }
        }
    }

    private static String getColorRGB(String userId) {
        // Picks one of five colours from userId modulo 5; empty or non-numeric ids get the first.
        String[] colors = {"#4edbce", "#f7bd00", "#ed78a2", "#59bdf0", "#f8846a"};
        if (TextUtils.isEmpty(userId)) {
            return colors[0];
        } else if (userId.length() > 5) {
            int pos = 0;
            try {
                // For ids longer than 5 characters only the last five digits count: "1234567"
                // gives 34567 % 5 = 2, so "#ed78a2".
                pos = Integer.parseInt(userId.substring(userId.length() - 5, userId.length())) % 5;
            } catch (NumberFormatException e) {
                // non-numeric ids fall back to the first color
            }
            return colors[pos];
        } else {
            int pos = 0;
            try {
                pos = Integer.parseInt(userId) % 5;
            } catch (Exception e) {
                // non-numeric ids fall back to the first color
            }
            return colors[pos];
        }
    }

    private static void createDir(String dir) {
        // The directory is only made when external storage is mounted.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100; write errors are only printed, and the path is
     * returned either way.
     */
    private static String saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(SAVEADDRESS, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return SCHEMA + file.getPath();
    }

    /**
     * Turns the platform-default encoding of one character into an int: a one-byte encoding gives
     * that byte, a two-byte encoding gives the bytes read as unsigned high and low, and longer
     * encodings give 0.
     */
    private static int getAscii(char word) {
        String s = String.valueOf(word);
        byte[] bytes = s.getBytes();
        if (bytes.length == 1) {
            return bytes[0];
        } else if (bytes.length == 2) {
            int hightByte = 256 + bytes[0];
            int lowByte = 256 + bytes[1];
            int ascii = lowByte + 256 * hightByte - 256 * 256;
            return ascii;
        } else {
            return 0;
        }
    }

    /**
     * Returns the view's drawing cache bitmap; caching is left enabled on the view afterwards.
     */
    public static Bitmap takeScreenShot(View v) {
        // 设置是否可以进行绘图缓存
        v.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        v.buildDrawingCache();
        // 返回这个缓存视图
        return v.getDrawingCache();
    }

    /**
     * Ascending boundaries used by getFirstLetter: a value in [li_SecPosValue[i],
     * li_SecPosValue[i+1]) maps to lc_FirstLetter[i], so the 24 boundaries cover 23 letters.
     */
    private static final int[] li_SecPosValue = {1601, 1637, 1833, 2078, 2274, 2302,
            2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
            4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String[] lc_FirstLetter = {"a", "b", "c", "d", "e", "f", "g",
            "h", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "w",
            "x", "y", "z"};

    // 获取一个字符串的拼音首字母
    private static String getAllFirstLetter(String str) {
        String firstletter = "";
        // Null or blank input gives "", and each character's result is appended in order.
        if (str == null || str.trim().length() == 0) {
            return firstletter;
        }

        for (int i = 0; i < str.length(); i++) {
            firstletter += getFirstLetter(str.substring(i, i + 1));
        }
        return firstletter;
    }

    // 获取一个汉字的首字母
    private static String getFirstLetter(String oneChinese) {
        if (oneChinese == null || oneChinese.trim().length() == 0) {
            return "";
        }

        // Encoding as GB2312 and reading back as ISO8859-1 gives one char per byte, so a length
        // above 1 means the character took two bytes.
        String converted = conversionStr(oneChinese, "GB2312", "ISO8859-1");

        if (converted.length() > 1) { // 中文
            // Each of the two bytes less 0xA0, combined as first * 100 + second.
            int secPosValue = (converted.charAt(0) - 0xA0) * 100
                    + (converted.charAt(1) - 0xA0);
            if (secPosValue > 1600 && secPosValue < 5590) {
                for (int i = 0; i < 23; i++) {
                    if (secPosValue >= li_SecPosValue[i]
                            && secPosValue < li_SecPosValue[i + 1]) {
                        return lc_FirstLetter[i];
                    }
                }
                // Reached only when no boundary pair contains the value; the two-char byte string
                // is returned as it is.
                return converted;
            } else { // 非汉字字符,如图形符号或ASCII码
                // Values outside the table are converted back to GB2312 text and only the first
                // character is kept.
                converted = conversionStr(converted, "ISO8859-1", "GB2312")
                        .substring(0, 1);
            }
        }
        return converted;
    }

    private static String conversionStr(String str, String charsetName,
                                        String toCharsetName) {
        try {
            // If a charset is not supported the input comes back unchanged.
            str = new String(str.getBytes(charsetName), toCharsetName);
        } catch (UnsupportedEncodingException ex) {
            System.out.println("字符串编码转换异常：" + ex.getMessage());
        }
        return str;
    }

    /**
     * 随机生成头像上的文字
     *
     * @return
     */
    private static String generateRandomCharacter() {
        // Returns one random uppercase letter A to Z.
        Random random = new Random();
        String englishWords = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        return String.valueOf(englishWords.charAt(random.nextInt(26)));
    }
}
