/*
 * Shows each RoomBean in a recycled row with room name, managers, capacity, the device text and
 * the room's place. Views are cached in a ViewHolder stored as the row's tag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.RoomBean;

import java.util.List;

/**
 * 会议室列表页面适配
 *
 */
public class MeetingRoomListAdapter extends BaseAdapter {
    private List<RoomBean> roomBeen;
    private Context mContext;

    public MeetingRoomListAdapter(Context context, List<RoomBean> list) {
        mContext = context;
        roomBeen = list;
    }

    @Override
    public int getCount() {
        return roomBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return roomBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_room_list, null);
            holder.roomName = (TextView) view.findViewById(R.id.item_room_list_name2);
            holder.roomManager = (TextView) view.findViewById(R.id.item_room_list_manager2);
            holder.roomNum = (TextView) view.findViewById(R.id.item_room_list_num2);
            holder.roomState = (TextView) view.findViewById(R.id.item_room_list_state2);
            holder.roomAddress = (TextView) view.findViewById(R.id.item_room_list_address2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The bean is read once per bind and all five texts are set from it, so reused rows show
        // no leftover values.
        RoomBean roomBean = roomBeen.get(position);
        holder.roomName.setText(roomBean.getMrName());
        holder.roomManager.setText(roomBean.getManagetnames());
        holder.roomNum.setText(roomBean.getMrCapacity());
        // The view held as roomState shows the device text from getMrDevice.
        holder.roomState.setText(roomBean.getMrDevice());
        holder.roomAddress.setText(roomBean.getMrPlace());
        return view;
    }

    /**
     * Caches the row's five text views, each found by its item_room_list id at inflate time.
     */
    class ViewHolder {
        private TextView roomName;
        private TextView roomManager;
        private TextView roomNum;
        private TextView roomState;
        private TextView roomAddress;
    }
}
