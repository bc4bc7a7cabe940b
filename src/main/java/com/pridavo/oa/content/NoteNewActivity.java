/*
 * Lets the user write a new note or edit an existing one, pick one of six background colours, and
 * upload the result when leaving the screen. bindView runs initView, which picks a random colour,
 * and then setData, which for flag "3" replaces the text, colour and title with values from the
 * NoteBean extra; it then attaches the click handlers. The chosen colour is held in cid as a
 * string index into mColors. The back arrow, the system back key and back(View) all go through
 * SaveData. SaveData closes the screen directly for an empty new note; otherwise the screen closes
 * only after the server reports success.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NoteBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.Random;

public class NoteNewActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private EditText mEditText;
    private TextView mTitleTV;
    private TextView mColorTV;
    private ImageView mBack;
    private ImageView colorIv1, colorIv2, colorIv3, colorIv4, colorIv5, colorIv6;
    /**
     * Palette indexed by cid; index 3, for example, paints the editor with "#ffd3d4". The order
     * must stay aligned with the color_iv1 to color_iv6 cases in onClick and with the indexes sent
     * as "color" and read back from NoteBean.
     */
    private String[] mColors = {"#ffece1", "#bff5ff", "#daecff", "#ffd3d4", "#d2ffec", "#fff6d5"};
    private PopupWindow mPopupWindow;
    /**
     * Colour index sent with the upload. initView replaces it with a random pick, setData replaces
     * it with the bean's stored colour when editing, and each swatch tap replaces it again.
     */
    private String cid = "0";
    /**
     * Intent extra: "3" selects edit mode, which updates by noteId; any other value creates a new
     * note.
     */
    private String flag;
    /**
     * Set only in edit mode; upLoadData reads its noteId.
     */
    private NoteBean bean;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Pan mode makes the keyboard shift the window instead of shrinking the editor.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView must run first because it finds the views that setData writes to, and setData
        // overwrites its random colour in edit mode.
        initView();
        setData();
        setListener();
    }

    private void setData() {
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("3")) {
            bean = (NoteBean) getIntent().getSerializableExtra("data");
            mEditText.setText(bean.getContent());
            // The stored colour string is parsed as an index into mColors, so it has to be one of
            // "0" to "5".
            mEditText.setBackgroundColor(Color.parseColor(mColors[Integer.parseInt(bean.getColor())]));
            CharSequence text = mEditText.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                // Places the cursor after the last character so typing continues at the end of the
                // loaded note.
                Selection.setSelection(spanText, text.length());
            }
            cid = bean.getColor();
            // Appends three zeros to the edit time text before DateUtils formats it; "1234", for
            // example, becomes "1234000", which scales the value by 1000.
            mTitleTV.setText(DateUtils.formatDate(bean.getEditTime() + "000"));

        } else {
            mTitleTV.setText(getResources().getString(R.string.notetitle));
        }
        mColorTV.setBackgroundResource(R.mipmap.ic_title_color);
    }

    private void setListener() {
        mBack.setOnClickListener(this);
        mColorTV.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the activity here; SaveData decides whether to upload or
        // close.
        SaveData();
    }

    private void initView() {
        mContext = this;
        mEditText = findViewById(R.id.newnote_edit);
        mBack = findViewById(R.id.imageTitleBack);
        mTitleTV = findViewById(R.id.textTitleName);
        mColorTV = findViewById(R.id.textTitleRight);
        Random random = new Random();
        // nextInt(6) yields 0 to 5, one value per mColors entry, so each new note starts with a
        // random colour.
        int i = random.nextInt(6);
        mEditText.setBackgroundColor(Color.parseColor(mColors[i]));
        cid = String.valueOf(i);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_note_new;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageTitleBack:

                SaveData();
                break;
            case R.id.textTitleRight:

                // A fresh popup and fresh swatch views are created on every tap, replacing the
                // previous mPopupWindow reference.
                @SuppressLint("InflateParams") View inflate = View.inflate(this, R.layout.pop_color, null);
                colorIv1 = inflate.findViewById(R.id.color_iv1);
                colorIv2 = inflate.findViewById(R.id.color_iv2);
                colorIv3 = inflate.findViewById(R.id.color_iv3);
                colorIv4 = inflate.findViewById(R.id.color_iv4);
                colorIv5 = inflate.findViewById(R.id.color_iv5);
                colorIv6 = inflate.findViewById(R.id.color_iv6);
                colorIv1.setOnClickListener(this);
                colorIv2.setOnClickListener(this);
                colorIv3.setOnClickListener(this);
                colorIv4.setOnClickListener(this);
                colorIv5.setOnClickListener(this);
                colorIv6.setOnClickListener(this);
                mPopupWindow = new PopupWindow(inflate,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable and outside-touchable, with a background drawable set, lets a tap
                // outside the popup close it.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Shows the palette 50 pixels below the colour button.
                mPopupWindow.showAsDropDown(findViewById(R.id.textTitleRight), 0, 50);
                break;
            // Each swatch case sets the editor background and cid to the same index, then closes
            // the popup that holds the swatch.
            case R.id.color_iv1:
                mEditText.setBackgroundColor(Color.parseColor(mColors[0]));
                cid = "0";
                mPopupWindow.dismiss();
                break;
            case R.id.color_iv2:
                mEditText.setBackgroundColor(Color.parseColor(mColors[1]));
                cid = "1";
                mPopupWindow.dismiss();
                break;
            case R.id.color_iv3:
                mEditText.setBackgroundColor(Color.parseColor(mColors[2]));
                cid = "2";
                mPopupWindow.dismiss();
                break;
            case R.id.color_iv4:
                mEditText.setBackgroundColor(Color.parseColor(mColors[3]));
                cid = "3";
                mPopupWindow.dismiss();
                break;
            case R.id.color_iv5:
                mEditText.setBackgroundColor(Color.parseColor(mColors[4]));
                cid = "4";
                mPopupWindow.dismiss();
                break;
            case R.id.color_iv6:
                mEditText.setBackgroundColor(Color.parseColor(mColors[5]));
                cid = "5";
                mPopupWindow.dismiss();
                break;

        }
    }

    private void SaveData() {
        CloseKeyBoard();
        // Edit mode uploads even empty text, so clearing an existing note still sends an update. A
        // new note with no text closes without any request.
        if (flag.equals("3")) {
                upLoadData(mEditText.getText().toString());
        } else {
            if (!mEditText.getText().toString().isEmpty()) {
                upLoadData(mEditText.getText().toString());
            } else {
                AppManager.getAppManager().finishActivity();
            }
        }
    }

    @Override
    public void back(View view) {
        SaveData();
    }

    private void upLoadData(String str) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // noteId is added only in edit mode; the endpoint chosen below selects update or insert.
        if (flag.equals("3")) {
            params.put("noteId", bean.getNoteId());
        }
        params.put("content", str);
        params.put("color", cid);
        params.put("showFlag", "1");
        if (flag.equals("3")) {
            RequestGet("/Notes/updateByPrimaryKey", params, listener);

        } else {
            RequestGet("/Notes/insertNotes", params, listener);
        }
    }

    /**
     * Shared by both endpoints. The boolean "flag" field in the reply decides the outcome, and
     * this local flag shadows the activity's mode field.
     */
    RequestListener listener = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            DialogUtil.getInstance().dismissProgressDialog();
            JSONObject json = JSON.parseObject(o.toString());
            boolean flag = json.getBoolean("flag");
            if (flag) {
                T.showShort(getString(R.string.sendsuccessSave));
                // The text is cleared and RESULT_OK is set before finishing, so the caller can
                // react to the saved note.
                mEditText.setText("");
                setResult(RESULT_OK);
                AppManager.getAppManager().finishActivity(NoteNewActivity.this);
            } else {
                // When the server refuses the save, the screen stays open with the text intact,
                // and leaving again retries the upload.
                T.showShort(getString(R.string.recordingfailed));
            }
        }

        @Override
        public void onFailure(Object o) {
            // On a failed request only the progress dialog is closed; the screen and its text
            // remain.
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };
}
