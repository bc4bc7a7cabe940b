/*
 * Holds a record made of two boolean flags, a message string and a time string, and it wraps a
 * nested DataBean that carries one report's fields plus a list of Attachment objects. Every member
 * is a private field with a getter and a setter, and no method validates, converts or derives
 * anything, so values come back exactly as they were set. Nothing is initialised: object fields
 * start null, the booleans start false and the int and long start at zero until a setter runs.
 */
package com.pridavo.oa.model.cahe;

import com.pridavo.oa.model.Attachment;

import java.util.List;

public class AirWrBean {

    /**
     * Starts null, so getData returns null until setData is called; callers reading nested fields
     * must check it first.
     */
    private DataBean data;
    /**
     * flag and status are separate booleans that no code links, so setting one never changes the
     * other, and both read false on a new instance.
     */
    private boolean flag;
    private String msg;
    private boolean status;
    /**
     * Kept as a String exactly as given; no format is checked or enforced here.
     */
    private String time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Static nested class, so a DataBean can be built and filled without an AirWrBean instance and
     * attached later through setData.
     */
    public static class DataBean {

        /**
         * Primitive int, so an unset id reads as 0 rather than null, and a caller cannot tell a
         * missing id from a real 0.
         */
        private int patrolId;
        private String patrolUser;
        private String pollutionLocation;
        private String pollutionName;
        private String problemType;
        private String processResult;
        /**
         * Stored as a long with no unit or conversion applied in this class; it reads 0 until
         * setReportTime runs.
         */
        private long reportTime;
        private String situationDes;
        /**
         * Holds the very list reference passed to setAttachmentList, without copying it, so later
         * changes the caller makes to that list show through getAttachmentList.
         */
        private List<Attachment> attachmentList;
        /**
         * attachmentId and attachmentName are plain strings kept apart from attachmentList;
         * nothing here keeps them in step with the list's entries.
         */
        private String attachmentId;
        private String attachmentName;
        private String contact;
        private String existingProblem;
        /**
         * A separate field from problemType with its own accessors, so writing one leaves the
         * other unchanged.
         */
        private String prolemType;
        private String subCounty;
        private String subVillage;

        public String getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getExistingProblem() {
            return existingProblem;
        }

        public void setExistingProblem(String existingProblem) {
            this.existingProblem = existingProblem;
        }

        public int getPatrolId() {
            return patrolId;
        }

        public void setPatrolId(int patrolId) {
            this.patrolId = patrolId;
        }

        public String getPatrolUser() {
            return patrolUser;
        }

        public void setPatrolUser(String patrolUser) {
            this.patrolUser = patrolUser;
        }

        public String getPollutionLocation() {
            return pollutionLocation;
        }

        public void setPollutionLocation(String pollutionLocation) {
            this.pollutionLocation = pollutionLocation;
        }

        public String getPollutionName() {
            return pollutionName;
        }

        public void setPollutionName(String pollutionName) {
            this.pollutionName = pollutionName;
        }

        public String getProblemType() {
            return problemType;
        }

        public void setProblemType(String problemType) {
            this.problemType = problemType;
        }

        public String getProcessResult() {
            return processResult;
        }

        public void setProcessResult(String processResult) {
            this.processResult = processResult;
        }

        public String getProlemType() {
            return prolemType;
        }

        public void setProlemType(String prolemType) {
            this.prolemType = prolemType;
        }

        public long getReportTime() {
            return reportTime;
        }

        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }

        public String getSituationDes() {
            return situationDes;
        }

        public void setSituationDes(String situationDes) {
            this.situationDes = situationDes;
        }

        public String getSubCounty() {
            return subCounty;
        }

        public void setSubCounty(String subCounty) {
            this.subCounty = subCounty;
        }

        public String getSubVillage() {
            return subVillage;
        }

        public void setSubVillage(String subVillage) {
            this.subVillage = subVillage;
        }

        public List<Attachment> getAttachmentList() {
            return attachmentList;
        }

        /**
         * Stores the given reference as is; passing null makes getAttachmentList return null
         * rather than an empty list.
         */
        public void setAttachmentList(List<Attachment> attachmentList) {
            this.attachmentList = attachmentList;
        }
    }
}
