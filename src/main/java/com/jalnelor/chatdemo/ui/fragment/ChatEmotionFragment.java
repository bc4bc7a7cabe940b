/*
 * Builds the emotion panel as a grid of emotion images followed by one delete cell. All taps go to
 * the shared click listener that GlobalOnItemClickManagerUtils keeps for the hosting activity.
 */
package com.jalnelor.chatdemo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.utils.GlobalOnItemClickManagerUtils;
import com.jalnelor.chatdemo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的表情面板：全部表情加最后一个删除键，点击由 GlobalOnItemClickManagerUtils 处理
 */
public class ChatEmotionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_emotion, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.chat_emotion_grid);
        gridView.setAdapter(new EmotionAdapter());
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return view;
    }

    /**
     * item 为表情名称，删除键的 item 为 ""
     */
    private class EmotionAdapter extends BaseAdapter {

        /**
         * The names are copied once when the adapter is created, and the grid order follows the
         * iteration order of the StringUtil.EMOTIONS key set.
         */
        private List<String> names = new ArrayList<>(StringUtil.EMOTIONS.keySet());

        @Override
        public int getCount() {
            // There is one cell more than the number of names, for the delete key: with 20 names
            // there are 21 cells, and position 20 is the delete key.
            return names.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < names.size() ? names.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                // Only a newly created cell gets its size and scaling; a recycled cell keeps them
                // and just has its image replaced below.
                int size = getResources().getDimensionPixelSize(R.dimen.chat_emotion_cell_size);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            if (position < names.size()) {
                // Each emotion name maps to a drawable resource id in StringUtil.EMOTIONS.
                imageView.setImageResource(StringUtil.EMOTIONS.get(names.get(position)));
            } else {
                imageView.setImageResource(R.drawable.chat_emotion_delete);
            }
            return imageView;
        }
    }
}
