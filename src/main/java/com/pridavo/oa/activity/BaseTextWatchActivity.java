package com.pridavo.oa.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.activity.docselective.ResetRefreshObject;
import com.pridavo.oa.eventbus.EvBase;

/**
 * 查询条件页面的基类：每个条件旁边的清除图标在有内容时显示，点它清空内容并让页面重置该条件。
 */
public abstract class BaseTextWatchActivity<E extends EvBase> extends BaseActivity<E> {

    /**
     * @param textView 条件输入框或选择结果
     * @param ivClear  清除图标
     * @param reset    清空后重置页面为该条件保存的值
     */
    protected void initTextWatcher(final TextView textView, final ImageView ivClear, final ResetRefreshObject reset) {
        ivClear.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        ivClear.setOnClickListener(v -> {
            textView.setText("");
            reset.doReset();
        });
    }
}
