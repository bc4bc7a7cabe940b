/*
 * Bottom sheet that asks for an approval comment or a rejection reason on a plan application. The
 * mode picks the title and hint, and the window is pinned to the bottom at 40% of screen height.
 * The two buttons reach onViewClicked through the view binding, which closes the dialog and hands
 * the result to a listener.
 */
package com.pridavo.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridavo.oa.R;

public class VehicleApproveReasonDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_reason)
    EditText edtReason;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;

    private OnApproveVehicleListener listener;

    public VehicleApproveReasonDialog(@NonNull Context context, int mode) {
        super(context);

        // Mode 1 asks to confirm approval and shows an approval-comment hint; mode 2 asks to
        // confirm rejection and shows a rejection-reason hint. Any other value keeps the layout's
        // own text.
        if (mode == 1) {
            tvTitle.setText("确认要审批通过此计划申请吗？");
            edtReason.setHint("请填写审批意见：");
        } else if (mode == 2) {
            tvTitle.setText("确认要驳回此计划申请吗？");
            edtReason.setHint("请填写驳回理由：");
        }

        Window dialogWindow = getWindow();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Overrides the wrap-content height set in BaseDialog. For example, a display 1920 pixels
        // tall gives (int)(1920 * 0.4) = 768 pixels.
        attrs.height = (int) (manager.getDefaultDisplay().getHeight() * 0.4);
        dialogWindow.setAttributes(attrs);
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
    }

    public void setListener(OnApproveVehicleListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentLayout() {
        return R.layout.vehicle_approve_reason_dialog;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // If no listener is set, neither button dismisses the dialog. If one is set, the
                // dialog is dismissed before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.cancel();
                }
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    dismiss();
                    // Leading and trailing blanks are trimmed, so "  ok " arrives as "ok" and
                    // input of only whitespace arrives as an empty string.
                    listener.ok(edtReason.getText().toString().trim());
                }
                break;
        }
    }

    public interface OnApproveVehicleListener {
        void ok(String reason);

        void cancel();
    }
}
