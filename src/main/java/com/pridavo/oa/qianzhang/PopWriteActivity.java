/*
 * The handwriting view is built lazily, on the first pre-draw of popLayout, and then one of three
 * buttons ends the screen. The pre-draw listener, the OK and clean handlers and onDestroy all
 * share popContentView. It is null before the first layout and again after destroy, which is why
 * the handlers check it. The type extra, read once in bindView, decides in the OK handler whether
 * a picture file is written or the strokes go back in an Intent.
 */
package com.pridavo.oa.qianzhang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dianju.showpdf.DJContentView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.qianzhang.popact.Constant;
import com.pridavo.oa.qianzhang.utils.ClfUtil;
import com.pridavo.oa.qianzhang.utils.CommonUtil;

import java.io.File;

/**
 * Pop-up handwriting pad for signing a document body (FormatFragment). The "type" extra says what
 * the handwriting is for: "SIGN_AUTO" hands the strokes back under "writeData" with result code
 * 1; "SIGN_AUTO_PFX" saves them as a picture (Constant.PNG_PATH) and returns no data. Cancel
 * returns no data, so the caller unlocks its document again.
 */
public class PopWriteActivity extends BaseActivity {

    private Button btnOK, btnClean, btnCancel;
    private LinearLayout popLayout;
    private DJContentView popContentView;
    private Context context;
    /**
     * Set true in bindView and cleared on the first pre-draw. Because onPreDraw runs before every
     * frame, this keeps the view from being built more than once.
     */
    private boolean isListener;
    private String type;

    @Override
    public void bindView(Bundle savedInstanceState) {
        context = PopWriteActivity.this;
        isListener = true;
        type = getIntent().getStringExtra("type");
        // Touching outside the window does not finish the activity.
        setFinishOnTouchOutside(false);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnClean = (Button) findViewById(R.id.btnClean);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        popLayout = (LinearLayout) findViewById(R.id.popLayout);

        // The pad is sized from popLayout, which has no size before its first layout.
        popLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isListener) {
                    isListener = false;
                    popContentView = new DJContentView(context, true, popLayout.getWidth(), popLayout.getHeight(), 0, false, null);
                    // Falls back to the fixed id "HWSEALDEMO" when no LOGIN_NAME setting is
                    // stored.
                    String strUserID = ClfUtil.getSPString(context, "LOGIN_NAME", "HWSEALDEMO");
                    String result = CommonUtil.login(context, popContentView, strUserID);
                    // CommonUtil.login reports a failure as non-empty text, and an empty result
                    // counts as success and shows nothing. The pad is still set up after a
                    // failure.
                    if (!"".equals(result)) {
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    }
                    // Pen width defaults to 10 and colour to 0xff000000, which is opaque black as
                    // an ARGB int.
                    popContentView.setPenAttr(ClfUtil.getSPInt(context, "penWidth", 10),
                            ClfUtil.getSPInt(context, "penColor", 0xff000000));
                    // Finger writing is turned off only when isHandWrite holds something other
                    // than "true"; a missing setting counts as "true".
                    if (!"true".equals(ClfUtil.getSPString(context, "isHandWrite", "true"))) {
                        popContentView.setUseFingerWrite(false);
                    }
                    // The view is added only after its pen and input mode are set.
                    popLayout.addView(popContentView);
                }
                return true;
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK pressed before the first layout finishes without setting a result, so the
                // caller gets the default cancelled result.
                if (popContentView == null) {
                    finish();
                    return;
                }
                // The constant is compared first, so a missing type extra (null) falls to the else
                // branch and returns strokes.
                if ("SIGN_AUTO_PFX".equals(type)) {
                    File png = new File(Constant.PNG_PATH);
                    // The old picture is removed first, so if no bitmap comes back, no earlier
                    // signature is left at the path.
                    if (png.exists()) {
                        png.delete();
                    }
                    Bitmap bitmap = popContentView.getHandWriteBitmap(true, false);
                    if (bitmap != null) {
                        popContentView.savePng(bitmap, Constant.PNG_PATH);
                    }
                    // Result code 1 with no Intent; the picture is read from Constant.PNG_PATH.
                    setResult(1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("writeData", popContentView.getNodes());
                    setResult(1, intent);
                }
                finish();
            }
        });
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popContentView != null) {
                    // Clears every stroke, and does nothing before the pad exists.
                    popContentView.undoAll(true);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes with the default cancelled result and no data.
                finish();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.popwrite;
    }

    @Override
    protected void onDestroy() {
        // Releases the pad and drops the reference, so a click that arrives after destroy sees
        // null.
        if (popContentView != null) {
            popContentView.disposeResource();
            popContentView = null;
        }
        super.onDestroy();
    }
}
