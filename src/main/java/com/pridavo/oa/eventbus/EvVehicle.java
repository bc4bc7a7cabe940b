/*
 * Carries no payload, only an action passed to EvBase. The three constants are refresh actions
 * whose values are the lowercase forms of their names.
 */
package com.pridavo.oa.eventbus;

public class EvVehicle extends EvBase {

    public EvVehicle(String action) {
        super(action);
    }

    public static final String ACTION_REFRESH_VEHICLE_DEPT_MANAGE_LIST="action_refresh_vehicle_dept_manage_list";
    public static final String ACTION_REFRESH_VEHICLE_ADMIN_MANAGE_LIST="action_refresh_vehicle_admin_manage_list";
    public static final String ACTION_REFRESH_VEHICLE_ADMIN_MANAGE_DETAIL="action_refresh_vehicle_admin_manage_detail";
}
