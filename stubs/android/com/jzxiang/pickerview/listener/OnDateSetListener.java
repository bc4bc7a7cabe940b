// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview), not served by Maven Central: only the members this app calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Called when the user confirms a choice, with the chosen time in milliseconds.
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
