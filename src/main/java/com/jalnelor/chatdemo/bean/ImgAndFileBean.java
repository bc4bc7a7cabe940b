/*
 * Holds one image or file entry from the attachments response, plus two fields the screen fills in
 * afterwards; the nested FileBean holds the attachment's address, size and type as strings.
 */
package com.jalnelor.chatdemo.bean;

/**
 * /im/getAttchments 返回的一条图片或文件消息；mytime、mytimegroup 由界面算出（毫秒时间、所属月份）
 */
public class ImgAndFileBean {
    private String type;
    /**
     * Raw time string as received; mytime is worked out from it, so changing its format affects
     * that conversion.
     */
    private String time;
    private String of_from;
    private FileBean file;
    /**
     * A primitive long, so it reads 0 until the screen sets it.
     */
    private long mytime;
    private String mytimegroup;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOf_from() {
        return of_from;
    }

    public void setOf_from(String of_from) {
        this.of_from = of_from;
    }

    public FileBean getFile() {
        return file;
    }

    public void setFile(FileBean file) {
        this.file = file;
    }

    public long getMytime() {
        return mytime;
    }

    public void setMytime(long mytime) {
        this.mytime = mytime;
    }

    public String getMytimegroup() {
        return mytimegroup;
    }

    public void setMytimegroup(String mytimegroup) {
        this.mytimegroup = mytimegroup;
    }

    /**
     * 附件信息
     */
    public static class FileBean {
        /**
         * The file address is kept exactly as received, with no checking or rewriting here.
         */
        private String file_url;
        /**
         * Size is kept as the string the server sent, not parsed into a number.
         */
        private String file_size;
        private String file_type;

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getFile_type() {
            return file_type;
        }

        public void setFile_type(String file_type) {
            this.file_type = file_type;
        }
    }
}
