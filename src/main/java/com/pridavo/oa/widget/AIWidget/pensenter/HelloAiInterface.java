/*
 * Callback that a view implements to receive a greeting string to show.
 */
package com.pridavo.oa.widget.AIWidget.pensenter;

public interface HelloAiInterface {
    /**
     * 引导
     */
    void setGreet(String greetings);
}
