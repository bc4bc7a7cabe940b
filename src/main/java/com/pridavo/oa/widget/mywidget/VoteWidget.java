/*
 * Shows one vote question the user can answer: the subject with a type label, and either a list of
 * options to pick from or, for text votes, an input box. Selections are kept on the VoteItemBean
 * objects themselves. After every tap they are reported to the GetItemDataListener as a comma list
 * of item ids, so the caller always holds the current answer. The constructor inflates the layout
 * before setData binds it.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.model.VoteItemBean;
import com.pridavo.oa.widget.mywidget.adapter.VoteWidgetAdapter;

public class VoteWidget extends LinearLayout {
    private TextView content;
    private ListView lv_listview;
    private VoteBean voteBean;
    public View widget;
    private EditText editText;
    private String answerText;

    private VoteWidgetAdapter adapter;
    private GetItemDataListener itemDataListener;
    RelativeLayout mLayout;

    public VoteWidget(Context context, VoteBean voteBean, GetItemDataListener itemDataListener) {
        super(context);
        this.voteBean = voteBean;
        this.itemDataListener = itemDataListener;
        getView();
        setData();
    }

    public void getView() {
        widget = LayoutInflater.from(getContext()).inflate(R.layout.widget_vote, null);
        content = (TextView) widget.findViewById(R.id.content);
        lv_listview = (ListView) widget.findViewById(R.id.lv_listview);
        mLayout = (RelativeLayout) widget.findViewById(R.id.layout);
        editText = (EditText) widget.findViewById(R.id.ed_text);
        addView(widget);
    }

    public void setData() {
        // Clears any earlier selection on the item beans, so each new widget starts with nothing
        // selected.
        for (int i = 0; i < voteBean.getVoteItemList().size(); i++) {
            voteBean.getVoteItemList().get(i).setVoteSelect(false);
        }
        StringBuffer buffer = new StringBuffer();
        // Type "0" is single choice, "1" is multiple choice and "2" is text; any other type gets
        // no label before the subject.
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
        if (voteBean.getVoteItemList().size() >= 0) {
            mLayout.setVisibility(View.VISIBLE);
            adapter = new VoteWidgetAdapter(getContext(), voteBean.getVoteItemList());
            lv_listview.setAdapter(adapter);
            lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String voteIds = "";
                    // Single choice clears every item and selects the tapped one. Other types
                    // toggle the tapped item, so a second tap deselects it.
                    if (voteBean.getType().equals("0")) { //单选
                        VoteItemBean itemBean = (VoteItemBean) parent.getAdapter().getItem(position);
                        for (int i = 0; i < voteBean.getVoteItemList().size(); i++) {
                            voteBean.getVoteItemList().get(i).setVoteSelect(false);
                        }
                        itemBean.setVoteSelect(true);
                    } else {//多选
                        VoteItemBean itemBean = (VoteItemBean) parent.getAdapter().getItem(position);
                        itemBean.setVoteSelect(!itemBean.isVoteSelect()); //取相反数
                    }
                    // Rebuilt from scratch on each tap, in list order, with a trailing comma:
                    // items 3 and 7 selected give "3,7,", and nothing selected gives an empty
                    // string.
                    for (int i = 0; i < voteBean.getVoteItemList().size(); i++) {
                        if (voteBean.getVoteItemList().get(i).isVoteSelect()) {
                            voteIds += voteBean.getVoteItemList().get(i).getItemId() + ",";//itemId 选项的ID
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Called on every tap, so the listener receives the full current selection
                    // rather than only the change.
                    itemDataListener.getItemData(voteBean.getVoteId(), voteIds);
                }
            });
            // Text votes hide the list and hand the EditText to the listener, which can read the
            // typed answer when it needs it; with the list hidden, no tap reaches getItemData.
            if(voteBean.getType().equals("2")){
                editText.setVisibility(View.VISIBLE);
                lv_listview.setVisibility(View.GONE);
                answerText = editText.getText().toString();

                itemDataListener.getItemDatas(editText,voteBean.getVoteId());
            }
        } else {
            mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the caller: getItemData receives choice answers, and getItemDatas receives
     * the text box of a text vote.
     */
    public interface GetItemDataListener {
        void getItemData(String voteId, String itemIds);
        void getItemDatas(EditText editText, String voteId);
    }
}
