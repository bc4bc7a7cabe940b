/*
 * A holder for one grid offered for inspection. gridId and gridName are strings, and select starts
 * false.
 */
package com.pridavo.oa.model.cahe;

/**
 * 巡检可选的网格;select 为本地勾选状态。
 */
public class CheckGridBean {

    /**
     * gridId is a string here, but EventInfoBean keeps its gridId as an int, so matching the two
     * needs a conversion.
     */
    private String gridId;
    private String gridName;
    private boolean select;

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
