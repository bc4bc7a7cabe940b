/*
 * Shows the results of one vote question, read-only: the subject with its type label, and a list
 * of options with counts drawn by VoteWidgetAdapter2. setData resets each item's selection and
 * copies the vote's sum onto every item. For choice votes it also totals the item counts, then
 * passes the items, type and total to the adapter.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.model.VoteItemBean;
import com.pridavo.oa.widget.mywidget.adapter.VoteWidgetAdapter2;

public class VoteWidget2 extends LinearLayout {

    private TextView content;
    private ListView lv_listview;
    private VoteBean voteBean;
    public View widget;

    private VoteWidgetAdapter2 adapter;
    private int allVoteCount = 0;

    public VoteWidget2(Context context, VoteBean voteBean) {
        super(context);
        this.voteBean = voteBean;
        getView();
        setData();
    }

    public void getView() {
        widget = LayoutInflater.from(getContext()).inflate(R.layout.widget_vote, null);
        content = (TextView) widget.findViewById(R.id.content);
        lv_listview = (ListView) widget.findViewById(R.id.lv_listview);
        addView(widget);
    }

    public void setData() {
        for (int i = 0; i < voteBean.getVoteItemList().size(); i++) {
            voteBean.getVoteItemList().get(i).setVoteSelect(false);
            voteBean.getVoteItemList().get(i).setSum(voteBean.getSum());
            // Only types "0" and "1" are totalled, and each voteCount must parse as an integer or
            // parseInt throws. Counts "2", "5" and "3" give allVoteCount 10; text votes pass 0.
            if(TextUtils.equals("0",voteBean.getType())||TextUtils.equals("1",voteBean.getType())){
                allVoteCount = allVoteCount + Integer.parseInt(voteBean.getVoteItemList().get(i).getVoteCount());
            }
        }
        StringBuffer buffer = new StringBuffer();
        switch (voteBean.getType()) {
            case "0":
                buffer.append("【单选】");
                break;
            case "1":
                buffer.append("【多选】");
                break;
            case "2":
                buffer.append("【文本】");
                break;
        }
        buffer.append(voteBean.getSubject());
        content.setText(buffer.toString());
        adapter = new VoteWidgetAdapter2(getContext(), voteBean.getVoteItemList(),voteBean.getType(),allVoteCount);
        lv_listview.setAdapter(adapter);
    }

}
