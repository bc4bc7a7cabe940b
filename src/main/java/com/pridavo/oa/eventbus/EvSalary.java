/*
 * Holds one string payload named dataBean with an action passed to EvBase. ACTION_REFRESH_SALARY
 * is the only action defined here.
 */
package com.pridavo.oa.eventbus;

public class EvSalary extends EvBase {
    private String dataBean;

    public EvSalary(String action) {
        super(action);
    }
    public static final String ACTION_REFRESH_SALARY="action_refresh_salary";


    public String getDataBean() {
        return dataBean;
    }

    public void setDataBean(String dataBean) {
        this.dataBean = dataBean;
    }
}
