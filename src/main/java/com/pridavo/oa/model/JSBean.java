/*
 * Holds a title, right-side text, an isRightExpose flag and a method name, all as strings with no
 * checks or links between them.
 */
package com.pridavo.oa.model;

public class JSBean {
    private String title;
    private String Right;

    public String getIsRightExpose() {
        return isRightExpose;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsRightExpose(String isRightExpose) {
        this.isRightExpose = isRightExpose;
    }

    private String isRightExpose;
    private String myMethod;

    public String getTitle() {
        return title;
    }


    public String getRight() {
        return Right;
    }

    public String getMyMethod() {
        return myMethod;
    }

    //右侧文字
    public void setRight(String right) {
        // The field Right is capitalised and the parameter right is not, so the plain assignment
        // reaches the field without this.
        Right = right;
    }

    //点击右侧事件
    public void setMyMethod(String myMethod) {
        this.myMethod = myMethod;
    }
}
