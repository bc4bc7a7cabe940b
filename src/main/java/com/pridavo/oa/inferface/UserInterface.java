package com.pridavo.oa.inferface;

import com.pridavo.oa.model.DeptBean;

/**
 * bean1 has no Javadoc entry. Only bean and type are described.
 */
public interface UserInterface {
	/**
	 * @param bean 选中的Item
	 * @param type 0添加，1删除
	 */
	public void onItemClick(int bean1,DeptBean bean,int type);

}
