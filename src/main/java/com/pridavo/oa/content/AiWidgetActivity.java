/*
 * Bare host screen that shows one AI widget chosen by the "type" intent extra inside the view_ai
 * container. A "close" text view finishes the activity.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.AIWidget.LeaveWidget;
import com.pridavo.oa.widget.AIWidget.PunchWidget;

public class AiWidgetActivity extends BaseActivity{
    LinearLayout mAiWidget;
    TextView close;
    String type;
    int screenWidth,screenHight;

    @Override
    public int getContentLayout() {
        return R.layout.activity_ai_widget;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView(){
        mAiWidget = (LinearLayout)findViewById(R.id.view_ai);
        close = (TextView)findViewById(R.id.close);
        // A missing or empty type, or any value other than "leave" or "punch", leaves the
        // container empty, so only the close button appears.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)){
            if (type.equals("leave")){
                LeaveWidget leaveWidget = new LeaveWidget(this);
                mAiWidget.addView(leaveWidget);
            }else if(type.equals("punch")){
                PunchWidget punchWidget = new PunchWidget(this);
                mAiWidget.addView(punchWidget);
            }
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
