package com.pridavo.oa.inferface;

/**
 * Item click reporting both the position and a status index starting at 0.
 */
public interface MyOnItemClick {
	/**
	 * 
	 * @param position 点击的Item位置
	 * @param Funstatus 设置状态尺标，分别是0,1，2，3.........
	 */
	public void onItemClick(int position,int Funstatus);
}
