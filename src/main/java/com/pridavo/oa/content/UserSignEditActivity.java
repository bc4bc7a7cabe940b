/*
 * Lets the user pick a status text and icon, and returns both to the caller as "text/code". The
 * presenter starts with this activity as its view, and showSign appends its results to mSignList,
 * the same list the grid adapter shows. The incoming "signs" extra, split on "/", seeds the text
 * and icon, falling back to the first list entry or a built-in default. Tapping a grid item copies
 * its name and icon, and the right title button returns the result.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.UserSignGridAdapter;
import com.pridavo.oa.persenter.IUserSignView;
import com.pridavo.oa.persenter.UserSign;
import com.pridavo.oa.persenter.UserSignPersenterImpl;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

public class UserSignEditActivity extends BaseActivity implements IUserSignView {

    private static final String TAG = UserSignEditActivity.class.getSimpleName();
    UserSignPersenterImpl mUserSignPersenter;
    UserSignGridAdapter mAdapter;
    List<UserSign> mSignList;
    TextView mTitle;
    TextView mTextRight;
    GridView mGridView;
    EditText mSignEdit;
    ImageView mSignImage;
    /**
     * Icon file name made from a one-based grid position, such as "3.png" for the third entry.
     */
    String code;

    @Override
    public int getContentLayout() {
        return R.layout.activity_usersign;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // Created before the presenter starts so showSign has a list to append to.
        mSignList = new ArrayList<>();
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText(getResources().getString(R.string.Workstar));
        mTextRight = (TextView) findViewById(R.id.textTitleRight);
        mTextRight.setText(getResources().getString(R.string.text_right));

        mGridView = (GridView) findViewById(R.id.usersign_grid);
        mSignEdit = (EditText) findViewById(R.id.edit_sign);
        mSignImage = (ImageView) findViewById(R.id.icon_sign);

        mUserSignPersenter = new UserSignPersenterImpl(this);
        mUserSignPersenter.onStart();
        mAdapter = new UserSignGridAdapter(this, mSignList);
        mGridView.setAdapter(mAdapter);

        try {
            String sign = this.getIntent().getStringExtra("signs");
            // A limit of -1 keeps trailing empty parts, so "text/" yields two parts with an empty
            // second one and signArray[1] exists. A missing "signs" extra throws here and lands in
            // the catch.
            String[] signArray = sign.split("/", -1);

            if (!TextUtils.isEmpty(signArray[0])) {
                mSignEdit.setText(signArray[0]);
            } else {
                if (mSignList != null && mSignList.size() > 0)
                    mSignEdit.setText(mSignList.get(0).getSignName());
                else mSignEdit.setText("认真办公中");
            }

            if (!TextUtils.isEmpty(signArray[1])) {
                // "3.png" parses to 3, which selects zero-based list entry 2.
                int index = Integer.parseInt(signArray[1].split("\\.")[0]);
                code = signArray[1];
                mSignImage.setImageResource(mSignList.get(index-1).getCode());
            } else {
                if (mSignList != null && mSignList.size() > 0)
                    mSignImage.setImageResource(mSignList.get(0).getCode());
                else
                    mSignImage.setImageResource(R.mipmap.icon_sign1);
                code="1.png";
            }
        } catch (Exception e) {
            // Keeps a code already assigned before the failure. Otherwise it falls back to the
            // first icon name.
            if (code == null) code = "1.png";
            T.showShort(R.string.net_error);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSign sign = (UserSign) parent.getAdapter().getItem(position);
                mSignEdit.setText(sign.getSignName());
                mSignImage.setImageResource(sign.getCode());
                // Position 0 gives "1.png", matching the one-based index parsed on entry.
                code = (position+1)+".png";
            }
        });

        mTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = getIntent();

                // Returns on the launching intent in the same "text/code" form parsed on entry.
                intent.putExtra("sign", mSignEdit.getText().toString() + "/" + code);
                setResult(RESULT_OK, intent);

                finish();

            }
        });
    }

    @Override
    public void showSign(List<UserSign> signList) {
        // Appends without clearing, so repeated calls add more items.
        mSignList.addAll(signList);
    }

    @Override
    public void showEdit(String mSign) {

    }
}
