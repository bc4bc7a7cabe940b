/*
 * Shows notes in swipeable rows, each tinted by its colour code and showing its content and edit
 * time. fillValues binds a note and wires its delete button. deleteNote asks the server to delete
 * by note id through the hosting NoteActivity; on a true flag it removes the note from the shared
 * list and redraws. The swipe closes as soon as the request is sent, not when the reply arrives.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.content.NoteActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NoteBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.widget.swipe.BaseSwipeAdapter;
import com.pridavo.oa.widget.swipe.ZSwipeItem;

import java.util.List;

public class NoteAdapter extends BaseSwipeAdapter {
    private Activity mContext;
    private List<NoteBean> mList;

    public NoteAdapter(List<NoteBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.note_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_note, parent, false);
    }

    @Override
    @SuppressLint("NewApi")
    public void fillValues(final int position, View convertView) {
        // The swipe item is looked up with the same id that getSwipeLayoutResourceId gives the
        // base class.
        final ZSwipeItem swipeLayout = (ZSwipeItem) convertView.findViewById(getSwipeLayoutResourceId(position));
        LinearLayout deleteNote = (LinearLayout)convertView.findViewById(R.id.note_delete);
        deleteNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note id is read at tap time, from the position captured when this row was
                // bound.
                deleteNote(mList.get(position).getNoteId(), position);
                swipeLayout.close();
            }
        });
        TextView itemContent =  (TextView)convertView.findViewById(R.id.note_item_content);
        TextView itemTime =  (TextView)convertView.findViewById(R.id.note_item_time);
        View line = convertView.findViewById(R.id.view1);
        RelativeLayout noteItemColor = (RelativeLayout)convertView.findViewById(R.id.note_rl);
        // Leading and trailing whitespace is trimmed for display only; the stored note is
        // unchanged.
        itemContent.setText(mList.get(position).getContent().trim());
        // edit time is in seconds; append "000" to get milliseconds
        itemTime.setText(DateUtils.formatDate(mList.get(position).getEditTime() + "000"));
        // Codes "0" to "5" each pick a card background and a matching left stripe. Any other code
        // leaves whatever backgrounds the recycled view already had.
        String color = mList.get(position).getColor();
        switch (color){
            case "0":
                noteItemColor.setBackgroundResource(R.drawable.note_round_color0_item);
                line.setBackgroundResource(R.drawable.note_round_left);
                break;
            case "1":
                noteItemColor.setBackgroundResource(R.drawable.note_round_color1_item);
                line.setBackgroundResource(R.drawable.note_round_left1);
                break;
            case "2":
                noteItemColor.setBackgroundResource(R.drawable.note_round_color2_item);
                line.setBackgroundResource(R.drawable.note_round_left3);
                break;
            case "3":
                noteItemColor.setBackgroundResource(R.drawable.note_round_color3_item);
                line.setBackgroundResource(R.drawable.note_round_left4);
                break;
            case "4":
                noteItemColor.setBackgroundResource(R.drawable.note_round_color4_item);
                line.setBackgroundResource(R.drawable.note_round_left5);
                break;
            case "5":
                noteItemColor.setBackgroundResource(R.drawable.note_round_color5_item);
                line.setBackgroundResource(R.drawable.note_round_left6);
                break;
        }

    }

    /**
     * The hosting activity must be a NoteActivity, since the request goes through its RequestGet.
     * The note is captured before sending, so removal targets that note even if positions shift
     * before the reply.
     */
    private void deleteNote(String noteId, final int position) {

        final NoteBean note = mList.get(position);
        RequestParams params = new RequestParams();
        params.put("noteId", noteId);

        ((NoteActivity)mContext).RequestGet("/Notes/deleteByPrimaryKey", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // The reply is parsed with fastjson, and flag is read as a boolean.
                JSONObject object = JSON.parseObject(response.toString());
                boolean flag = object.getBoolean("flag");
                if (flag){
                    mList.remove(note);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }else{
                    // On a false flag the note stays in the list and a failure message is shown.
                    Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object errorString) {

            }
        });
    }
}
