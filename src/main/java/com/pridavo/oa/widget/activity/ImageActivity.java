/*
 * Splits the picurl extra into a list of non-empty entries, and that list backs a ViewPager
 * adapter that builds one ImageView per page and loads it through UtilsTool.imageload. The index
 * label follows each page change. It is also set once directly for the starting page.
 */
package com.pridavo.oa.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.R;
import com.pridavo.oa.utils.UtilsTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片. Shows the pictures of the "picurl" extra (one URL or file path, or several joined by
 * commas) one a page, starting at "position"; "filename", when given, is shown on top. A tap
 * closes the screen.
 */
public class ImageActivity extends Activity {

    private final List<String> urls = new ArrayList<>();

    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        String picurl = getIntent().getStringExtra("picurl");
        if (picurl != null) {
            // Empty pieces from leading, trailing or doubled commas are dropped, e.g.
            // "a.jpg,,b.jpg," gives two pages.
            for (String url : picurl.split(",")) {
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        TextView titleText = (TextView) findViewById(R.id.image_title);
        String filename = getIntent().getStringExtra("filename");
        titleText.setText(filename);
        titleText.setVisibility(TextUtils.isEmpty(filename) ? View.GONE : View.VISIBLE);
        indexText = (TextView) findViewById(R.id.image_index);

        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // A position past the last picture shows the last one.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), urls.size() - 1));
        // The clamp gives 0 for an empty list, where min yields -1, and for a negative extra. For
        // example, position 7 with 3 pictures becomes 2.
        pager.setCurrentItem(position, false);
        // Called directly because no page change fires when the chosen page is already current, as
        // with position 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // The label is 1-based, e.g. "2/5" for position 1 of five. With one picture or none the
        // label is empty.
        indexText.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // urls is filled only in onCreate, before the adapter is set, so the count never
            // changes afterward.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing
            // identities is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built and loaded each time a page is instantiated. destroyItem drops
            // the view again when the pager lets that page go.
            ImageView imageView = new ImageView(ImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            UtilsTool.imageload(ImageActivity.this, imageView, urls.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
