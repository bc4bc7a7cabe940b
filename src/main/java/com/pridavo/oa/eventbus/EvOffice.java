/*
 * Carries office data together with the action string given to EvBase. There are two payloads: an
 * OfficeType made of four strings and an OfficeQuery made of seven filter strings. The event does
 * not create either payload, so each stays null until its setter is called. The three action
 * constants are the lowercase forms of their names. Subscribers read whichever payload fits the
 * action they receive.
 */
package com.pridavo.oa.eventbus;

public class EvOffice extends EvBase {
    private OfficeType officeType;
    private OfficeQuery officeQuery;

    public OfficeType getOfficeType() {
        return officeType;
    }

    public void setOfficeType(OfficeType officeType) {
        this.officeType = officeType;
    }

    public OfficeQuery getOfficeQuery() {
        return officeQuery;
    }

    public void setOfficeQuery(OfficeQuery officeQuery) {
        this.officeQuery = officeQuery;
    }

    public EvOffice(String action) {
        super(action);
    }

    public static final String ACTION_CHOOSE_OFFICE_TYPE="action_choose_office_type";
    public static final String ACTION_REFRESH_TO_APPROVAL_OFFICE_MANAGE_LIST="action_refresh_to_approval_office_manage_list";
    public static final String ACTION_QUERY_OFFICE_APPROVAL_LIST="action_query_office_approval_list";

    /**
     * OfficeType fields have no initializers, so any field not set reads as null, unlike
     * OfficeQuery.
     */
    public static  class OfficeType{
        private String officeType1;
        private String officeType2;
        private String officeName;
        private String officeType3;//页签的类别

        public String getOfficeType1() {
            return officeType1;
        }

        public void setOfficeType1(String officeType1) {
            this.officeType1 = officeType1;
        }

        public String getOfficeType2() {
            return officeType2;
        }

        public void setOfficeType2(String officeType2) {
            this.officeType2 = officeType2;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getOfficeType3() {
            return officeType3;
        }

        public void setOfficeType3(String officeType3) {
            this.officeType3 = officeType3;
        }
    }
    /**
     * Every query field starts as an empty string. A caller can set only the filters it needs, and
     * every getter still returns a non-null value unless a setter was passed null.
     */
    public static class OfficeQuery{
        private String sqr="";
        private String depositoryId="";
        private String typeId="";
        private String proId="";
        /**
         * beginTime and endTime are plain strings. No date format or before/after order between
         * them is checked here.
         */
        private String beginTime="";
        private String endTime="";
        /**
         * state is a free-form string with no allowed values enforced by this class.
         */
        private String state="";

        public String getSqr() {
            return sqr;
        }

        public void setSqr(String sqr) {
            this.sqr = sqr;
        }

        public String getDepositoryId() {
            return depositoryId;
        }

        public void setDepositoryId(String depositoryId) {
            this.depositoryId = depositoryId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
