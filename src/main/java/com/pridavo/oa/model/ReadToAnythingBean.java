/*
 * Holds one record in a static nested DataBean of seven Strings with plain accessors that store
 * and return each value unchanged.
 */
package com.pridavo.oa.model;

/**
 * The outer class carries no fields; only DataBean holds data, and as a static nested class it
 * needs no outer instance.
 */
public class ReadToAnythingBean {


    public static class DataBean {

        private String runId;
        private String runName;
        /**
         * prcsId and flowPrcs are separate Strings with no link enforced between them; each is
         * kept exactly as set.
         */
        private String prcsId;
        private String flowPrcs;
        private String sortMainType;
        private String userName;
        /**
         * createDate is already text, so ordering records by it relies on the string layout rather
         * than on a parsed date.
         */
        private String createDate;

        public String getRunId() {
            return runId;
        }

        public void setRunId(String runId) {
            this.runId = runId;
        }

        public String getRunName() {
            return runName;
        }

        public void setRunName(String runName) {
            this.runName = runName;
        }

        public String getPrcsId() {
            return prcsId;
        }

        public void setPrcsId(String prcsId) {
            this.prcsId = prcsId;
        }

        public String getFlowPrcs() {
            return flowPrcs;
        }

        public void setFlowPrcs(String flowPrcs) {
            this.flowPrcs = flowPrcs;
        }

        public String getSortMainType() {
            return sortMainType;
        }

        public void setSortMainType(String sortMainType) {
            this.sortMainType = sortMainType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
