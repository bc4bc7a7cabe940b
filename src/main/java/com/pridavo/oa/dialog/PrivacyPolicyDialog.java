/*
 * Shows the privacy policy prompt. The ok and cancel buttons report to a listener, and part of the
 * tips text is a coloured link that opens YszcActivity. Neither button closes the dialog itself;
 * the listener decides what happens next.
 */
package com.pridavo.oa.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.pridavo.oa.R;
import com.pridavo.oa.activity.YszcActivity;

public class PrivacyPolicyDialog extends BaseDialog {

    private OnPrivacyPolicyLisenter listener;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.tv_yszc)
    TextView tv_yszc;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        btn_ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.tipsPermission();
            }
        });
        btn_cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.leaveApp();
            }
        });
        tv_yszc.setText(getClickableSpan());
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv_yszc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(OnPrivacyPolicyLisenter listener) {
        this.listener = listener;
    }

    /**
     * Builds the tips text with characters 14 up to 20, six characters, made clickable and
     * coloured. The string resource must be at least 20 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString(ctx.getString(R.string.privacy_policy_tips2));

        // 可点击的隐私政策链接，无下划线，使用主题色
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ctx.startActivity(new Intent(ctx, YszcActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Skips the default ClickableSpan styling, which would add an underline and the
                // link colour. The ForegroundColorSpan below supplies the colour instead.
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color
                .colorPrimary)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    @Override
    public int getContentLayout() {
        return R.layout.privacy_policy_dialog;
    }

    public interface OnPrivacyPolicyLisenter {
        void tipsPermission();

        void leaveApp();
    }
}
