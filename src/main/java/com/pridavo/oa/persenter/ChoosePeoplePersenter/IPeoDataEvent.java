/*
 * Click callbacks for a main-list row and a bottom-strip item, each given a position and a flag.
 */
package com.pridavo.oa.persenter.ChoosePeoplePersenter;

public interface IPeoDataEvent {
    public void onListClick(int userPosition,boolean userCls);

    public void onBoomClick(int botPosition,boolean botCls);
}
