/*
 * Wraps a message string and one nested ObjBean that holds two grid id and name pairs, told apart
 * only by the suffixes 1 and 2.
 */
package com.pridavo.oa.model;

/**
 * 当前用户所属网格的返回。
 */
public class GridGetBean {

    private String msg;
    private ObjBean obj;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static, so it can be created without an outer GridGetBean; nothing links gridId1 to
     * gridName1 except the shared suffix, and either half of a pair may be null on its own.
     */
    public static class ObjBean {

        private String gridId1;
        private String gridName1;
        private String gridId2;
        private String gridName2;

        public String getGridId1() {
            return gridId1;
        }

        public void setGridId1(String gridId1) {
            this.gridId1 = gridId1;
        }

        public String getGridName1() {
            return gridName1;
        }

        public void setGridName1(String gridName1) {
            this.gridName1 = gridName1;
        }

        public String getGridId2() {
            return gridId2;
        }

        public void setGridId2(String gridId2) {
            this.gridId2 = gridId2;
        }

        public String getGridName2() {
            return gridName2;
        }

        public void setGridName2(String gridName2) {
            this.gridName2 = gridName2;
        }
    }
}
