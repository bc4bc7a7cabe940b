/*
 * Holds a list-style result as plain data: flag, status and msg values, a time string, a total
 * count and a list of DataBean rows. Each DataBean row carries check and reform details. It also
 * carries two attachment sets, each kept both as id and name strings and as a list of Attachment
 * objects. Every accessor only stores or returns its field, so nothing is validated, copied or
 * computed.
 */
package com.pridavo.oa.model.cahe;

import com.pridavo.oa.model.Attachment;

import java.util.List;

public class SafeListBean {

    /**
     * flag and status are separate primitive booleans, both false until set, and no code here ties
     * one to the other. Readers that test only one may miss what the other says.
     */
    private boolean flag;
    private String msg;
    private boolean status;
    /**
     * Kept as a String, unlike checktime in DataBean, which is a long, so the two cannot be
     * compared without first parsing this one.
     */
    private String time;
    /**
     * Stored independently of data, and nothing keeps it equal to data.size(). A bean whose total
     * is 20 may hold a list of only 10 rows, or a null list.
     */
    private int total;
    private List<DataBean> data;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean. It is null until
     * setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * grid and gridName are two separate string fields, and neither setter touches the other,
         * so they can disagree.
         */
        private String grid;
        private String areaname;
        /**
         * The id and name strings for the before and after attachments are independent of
         * attachmentListBefore and attachmentListAfter further down. Setting one form does not
         * fill or update the other.
         */
        private String attachmentIdAfter;
        private String attachmentIdBefore;
        private String attachmentNameAfter;
        private String attachmentNameBefore;
        /**
         * checktime is a primitive long that defaults to 0, while reformtime is a String that
         * defaults to null, so an unset value looks different for the two.
         */
        private long checktime;
        private String checkunitname;
        private String checkusername;
        private String gridName;
        private String problemdes;
        private String problemlev;
        private String reformsituation;
        private String reformtime;
        private String reformtype;
        private String reformuser;
        /**
         * Primitive int that reads 0 when unset.
         */
        private int said;

        public String getGrid() {
            return grid;
        }

        public void setGrid(String grid) {
            this.grid = grid;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getAttachmentIdAfter() {
            return attachmentIdAfter;
        }

        public void setAttachmentIdAfter(String attachmentIdAfter) {
            this.attachmentIdAfter = attachmentIdAfter;
        }

        public String getAttachmentIdBefore() {
            return attachmentIdBefore;
        }

        public void setAttachmentIdBefore(String attachmentIdBefore) {
            this.attachmentIdBefore = attachmentIdBefore;
        }

        public String getAttachmentNameAfter() {
            return attachmentNameAfter;
        }

        public void setAttachmentNameAfter(String attachmentNameAfter) {
            this.attachmentNameAfter = attachmentNameAfter;
        }

        public String getAttachmentNameBefore() {
            return attachmentNameBefore;
        }

        public void setAttachmentNameBefore(String attachmentNameBefore) {
            this.attachmentNameBefore = attachmentNameBefore;
        }

        public long getChecktime() {
            return checktime;
        }

        public void setChecktime(long checktime) {
            this.checktime = checktime;
        }

        public String getCheckunitname() {
            return checkunitname;
        }

        public void setCheckunitname(String checkunitname) {
            this.checkunitname = checkunitname;
        }

        public String getCheckusername() {
            return checkusername;
        }

        public void setCheckusername(String checkusername) {
            this.checkusername = checkusername;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getProblemdes() {
            return problemdes;
        }

        public void setProblemdes(String problemdes) {
            this.problemdes = problemdes;
        }

        public String getProblemlev() {
            return problemlev;
        }

        public void setProblemlev(String problemlev) {
            this.problemlev = problemlev;
        }

        public String getReformsituation() {
            return reformsituation;
        }

        public void setReformsituation(String reformsituation) {
            this.reformsituation = reformsituation;
        }

        public String getReformtime() {
            return reformtime;
        }

        public void setReformtime(String reformtime) {
            this.reformtime = reformtime;
        }

        public String getReformtype() {
            return reformtype;
        }

        public void setReformtype(String reformtype) {
            this.reformtype = reformtype;
        }

        public String getReformuser() {
            return reformuser;
        }

        public void setReformuser(String reformuser) {
            this.reformuser = reformuser;
        }

        public int getSaid() {
            return said;
        }

        public void setSaid(int said) {
            this.said = said;
        }

        /**
         * Fields declared between accessors still belong to the class like those above. The fully
         * qualified Attachment name refers to the same type as the import at the top. The list is
         * stored by reference and is null until set.
         */
        private List<com.pridavo.oa.model.Attachment> attachmentListAfter;

        public List<com.pridavo.oa.model.Attachment> getAttachmentListAfter() {
            return attachmentListAfter;
        }

        public void setAttachmentListAfter(List<com.pridavo.oa.model.Attachment> attachmentListAfter) {
            this.attachmentListAfter = attachmentListAfter;
        }

        private List<com.pridavo.oa.model.Attachment> attachmentListBefore;

        public List<com.pridavo.oa.model.Attachment> getAttachmentListBefore() {
            return attachmentListBefore;
        }

        public void setAttachmentListBefore(List<com.pridavo.oa.model.Attachment> attachmentListBefore) {
            this.attachmentListBefore = attachmentListBefore;
        }
    }
}
