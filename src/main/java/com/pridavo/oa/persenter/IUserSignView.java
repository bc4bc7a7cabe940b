/*
 * Callbacks a presenter uses to hand a view its list of signs.
 */
package com.pridavo.oa.persenter;

import java.util.List;

public interface IUserSignView {
    public void showSign(List<UserSign> mSignList);

    public void showEdit(String s);

}
