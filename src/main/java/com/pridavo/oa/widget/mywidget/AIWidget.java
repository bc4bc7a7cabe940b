/*
 * Builds an AI assistant card from a JSON widget description and sends its taps to the matching
 * screen or to speech. The constructor stores the context and JSON, then getView inflates the
 * layout, binds its views, creates the speech config, calls setData and adds the layout to this
 * widget. setData loads the avatar and name, copies three optional strings into Cfg and shows the
 * stored greeting text. onClick opens AiWidgetActivity with type "leave" or "punch", speaks the
 * greeting through the config's synthesizer, or opens AISettingActivity.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.content.AISettingActivity;
import com.pridavo.oa.content.AiWidgetActivity;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.AIWidget.BaiduAiConfig;

public class AIWidget extends LinearLayout implements View.OnClickListener{
    public View widget;
    public TextView tvTile,tvSeting;
    public ImageView imageView;
    BaiduAiConfig config;
    TextView bt_qingjia,bt_daka,text_speak;
    TextView bt_shenpi;
    private JSONObject object;
    Context context;

    LinearLayout linearLayout1;
    public AIWidget(Context context, JSONObject widgetJson) {
        super(context);
        this.context=context;
        this.object=widgetJson;
        getView();
    }
   public void getView(){
       widget = LayoutInflater.from(getContext()).inflate(R.layout.widget_layout_ai, null);
       tvTile = (TextView) widget.findViewById(R.id.title);
       linearLayout1 = (LinearLayout) widget.findViewById(R.id.linearLayout1);
       imageView = (ImageView) widget.findViewById(R.id.image);
       tvSeting= widget.findViewById(R.id.tell_ai);
       bt_qingjia= (TextView) widget.findViewById(R.id.bt_qinjia);
       bt_daka= (TextView) widget.findViewById(R.id.bt_daka);
       text_speak=widget.findViewById(R.id.text_speak);
       // The speech config is built once here and reused by every speak call in onClick.
       config=new BaiduAiConfig(context);
       setData();
       addView(widget);
   }
    public void setData(){
        //头像
        String home = Cfg.loadStr("regUrl", "");
        // The avatar URL is the saved "regUrl" base with the widget's "img" path appended; if
        // regUrl was never saved the default is "", so only the relative path is passed.
        UtilsTool.imageload(getContext(),imageView, home+ object.getString("img"));
        //名字
        tvTile.setText(object.getString("name"));
        tvTile.setOnClickListener(this);

        JSONObject jsonObject=object.getJSONObject("object");
        // The nested "object" is optional; when it is absent, the approval, greet and rouse values
        // already saved in Cfg stay unchanged.
        if(jsonObject!=null){
            Cfg.saveStr("approval",jsonObject.getString("approval"));
            Cfg.saveStr("greet",jsonObject.getString("greet"));
            Cfg.saveStr("rouse",jsonObject.getString("rouse"));

        }
        bt_qingjia.setOnClickListener(this);
        bt_daka.setOnClickListener(this);
        linearLayout1.setOnClickListener(this);
        tvSeting.setOnClickListener(this);
       // The greeting comes from Cfg "helloAi", not from the widget JSON, and is empty if never
       // saved.
       text_speak.setText(  Cfg.loadStr("helloAi",""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_qinjia://请假
                context.startActivity(new Intent(context,AiWidgetActivity.class)
                        .putExtra("type","leave"));
                break;
            case R.id.bt_daka://打卡
                context.startActivity(new Intent(context,AiWidgetActivity.class)
                   .putExtra("type","punch"));
                break;
            // Tapping either the panel or the title speaks whatever text_speak currently shows.
            case R.id.linearLayout1:
            case R.id.title:
                config.getSynthesizer().speak(text_speak.getText().toString());
                break;
            case R.id.tell_ai:
                context.startActivity(new Intent(context,AISettingActivity.class));
                break;
        }
    }
}
