/*
 * Shows a full-screen pager over the image strings passed in the intent, with a position label
 * kept in step by a page-change listener. Each page is a fresh ImageView filled by Glide. The view
 * is added on instantiate and removed on destroy, so the adapter keeps no cache of its own.
 */
package com.jalnelor.chatdemo.ui.activity_tool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 看大图：左右滑动浏览 "images" 里的图片（网络地址或本地路径），从 "clickedIndex" 那张开始，
 * 点图片关闭
 */
public class ImageViewActivity extends BaseActivity {

    private ArrayList<String> images;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // The caller must supply this extra, because both the adapter and the label read its size.
        images = getIntent().getStringArrayListExtra("images");
        int clickedIndex = getIntent().getIntExtra("clickedIndex", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.image_view_pager);
        indexText = (TextView) findViewById(R.id.image_view_index);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(clickedIndex);
        // Sets the label for the starting page directly, since it is otherwise written only from
        // the page-change listener.
        showIndex(clickedIndex);
    }

    private void showIndex(int position) {
        // Zero-based position plus one over the list size, e.g. position 2 of 5 images gives
        // "3/5".
        indexText.setText((position + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the view itself, because instantiateItem returns the very
            // ImageView it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view is added to the container before it is returned, as the PagerAdapter
            // contract requires.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImageViewActivity.this).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned for this position, so it
            // can be cast and removed directly.
            container.removeView((View) object);
        }
    }
}
