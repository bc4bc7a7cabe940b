/*
 * Binds eleven text views and one MyGridView from the meeting detail layout onto the matching
 * fields of MeetingDetailActivity, and clears those fields again in unbind. The constructor fills
 * every field in one pass after the base class has bound its own views. unbind nulls the fields
 * and then hands off to the base unbind, so each binding object can be unbound only once.
 */
package com.pridavo.oa.activity.meeting.query;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.MyGridView;

public class MeetingDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity so unbind can clear its fields; set to null by unbind, which is how a
   * second unbind is detected.
   */
  private MeetingDetailActivity target;

  @UiThread
  public MeetingDetailActivity_ViewBinding(MeetingDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set before this runs, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingDetailActivity_ViewBinding(MeetingDetailActivity target, View source) {
    // The base binding runs first so its views are bound before this class adds the detail fields.
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent from the layout or
    // the view has a different type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvApplyName = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tvApplyName'", TextView.class);
    target.tvMeetingRecorder = Utils.findRequiredViewAsType(source, R.id.tv_meeting_recorder, "field 'tvMeetingRecorder'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMeetingRoom = Utils.findRequiredViewAsType(source, R.id.tv_meeting_room, "field 'tvMeetingRoom'", TextView.class);
    target.tvApprovalAdmin = Utils.findRequiredViewAsType(source, R.id.tv_approval_admin, "field 'tvApprovalAdmin'", TextView.class);
    target.tvExternalAttendees = Utils.findRequiredViewAsType(source, R.id.tv_external_attendees, "field 'tvExternalAttendees'", TextView.class);
    target.tvInternalAttendees = Utils.findRequiredViewAsType(source, R.id.tv_internal_attendees, "field 'tvInternalAttendees'", TextView.class);
    target.tvMeetingDevice = Utils.findRequiredViewAsType(source, R.id.tv_meeting_device, "field 'tvMeetingDevice'", TextView.class);
    // The only field not typed as TextView; the lookup casts it to MyGridView.
    target.gvAttach = Utils.findRequiredViewAsType(source, R.id.gv_attach, "field 'gvAttach'", MyGridView.class);
    target.tvMeetingDec = Utils.findRequiredViewAsType(source, R.id.tv_meeting_dec, "field 'tvMeetingDec'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetingDetailActivity target = this.target;
    // this.target is cleared before the fields, so a repeated unbind finds null here and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTheme = null;
    target.tvApplyName = null;
    target.tvMeetingRecorder = null;
    target.tvTime = null;
    target.tvMeetingRoom = null;
    target.tvApprovalAdmin = null;
    target.tvExternalAttendees = null;
    target.tvInternalAttendees = null;
    target.tvMeetingDevice = null;
    target.gvAttach = null;
    target.tvMeetingDec = null;

    // Runs after this class's fields are cleared, so the base class releases its own bindings
    // last.
    super.unbind();
  }
}
