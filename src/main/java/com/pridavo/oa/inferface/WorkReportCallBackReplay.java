/*
 * A callback that hands a list of Attachment objects to the implementer.
 */
package com.pridavo.oa.inferface;

import com.pridavo.oa.model.Attachment;

import java.util.List;

public interface WorkReportCallBackReplay {
    void setDate(List<Attachment> list);
}
