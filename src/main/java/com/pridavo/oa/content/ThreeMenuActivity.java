/*
 * Shows one level of a menu tree as a grid: the FavorBean list from the childData extra, minus
 * items whose isShowFunc is 1, feeds AppGridViewAdapter. A tap on an item without children opens
 * its url through IntentUtils. A tap on an item with children starts another ThreeMenuActivity
 * with those children, so deeper levels reuse this screen.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AppGridViewAdapter;
import com.pridavo.oa.model.FavorBean;
import com.pridavo.oa.utils.IntentUtils;
import com.pridavo.oa.widget.view.LineGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 第三级菜单
 */
public class ThreeMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LineGridView organize_gv;
    private List<FavorBean> mList;
    private AppGridViewAdapter adapter;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();

        organize_gv = (LineGridView) findViewById(R.id.organize_gv);
        mList = (List<FavorBean>) getIntent().getSerializableExtra("childData");

        // Removing in place shifts later items left, so i-- checks the same slot again: for [A(1),
        // B(1), C(0)], A is removed at 0, B moves to 0 and is removed too, then C stays.
        for(int i = 0; i < mList.size(); i ++){
            if (mList.get(i).getIsShowFunc() == 1){
                mList.remove(i);
                i--;
            }
        }
        // The adapter gets the filtered list, so grid positions in onItemClick index mList
        // directly.
        adapter = new AppGridViewAdapter(getApplicationContext(), mList);

        organize_gv.setAdapter(adapter);
        organize_gv.setOnItemClickListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_organize_set;
    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        setBack(this::back);
        clearEdtFocus();
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        Intent intent = new Intent();
        // A null or empty child list counts as a leaf.
        if(mList.get(index).getChild() == null || mList.get(index).getChild().size() == 0){
            IntentUtils.showIntent(this, mList.get(index).getUrl(), mList.get(index).getName());
        }else{
            intent.setClass(this, ThreeMenuActivity.class);
            intent.putExtra("title",mList.get(index).getName());
            // Children are passed unfiltered; the new screen drops its own hidden items in
            // bindView.
            intent.putExtra("childData", (Serializable) mList.get(index).getChild());
            startActivity(intent);
        }
    }
}
