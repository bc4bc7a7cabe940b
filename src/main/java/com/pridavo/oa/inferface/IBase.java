/*
 * Describes how a view component is set up: a layout resource ID, view creation from an inflater
 * and container, access to the resulting View, and binding of its controls.
 */
package com.pridavo.oa.inferface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBase {  
    View createView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState);  
    /** 
     * 返回当前Fragment对应的布局ID 
     */  
    public int getContentLayout();// 布局  
  
    public View getView();// 获取布局View  
  
    public void bindView(Bundle savedInstanceState);// 绑定控件  
}
