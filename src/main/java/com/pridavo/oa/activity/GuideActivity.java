/*
 * Shows a swipeable introduction of four pages, each an inflated layout showing one entry of
 * guideImages. initView builds every page up front and keeps them in guidePages. The pager adapter
 * attaches those views to the container by position and uses each page's Integer position as its
 * key. Tapping the picture on the last page opens LoginActivity, saves the app version name under
 * "guides" and closes this screen.
 */
package com.pridavo.oa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页面
 */

public class GuideActivity extends BaseActivity {
    private ViewPager pager;
    private List<View> guidePages;
    private int[] guideImages = {
            R.mipmap.guide_first, R.mipmap.guide_second, R.mipmap.guide_three, R.mipmap.guide_four,
    };

    @Override
    public void bindView(Bundle savedInstanceState) {
        // pager and guidePages must be set before initView, which fills the list and sets the
        // adapter.
        pager = (ViewPager) findViewById(R.id.pager_container);
        guidePages = new ArrayList<View>();
        initView();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_guide;
    }

    void initView() {
        for (int i = 0; i < guideImages.length; i++) {
            // Inflated with no parent; the adapter attaches the view to the pager later.
            View itemView = View.inflate(this, R.layout.item_guide_viewpager, null);
            ImageView iv_guide_item = (ImageView) itemView.findViewById(R.id.iv_guide_item);
            iv_guide_item.setImageBitmap(readBitMap(guideImages[i]));
            // Index 3 is the last of the four pages. It must change if guideImages changes length.
            if (i == 3) {
                ((Button) itemView.findViewById(R.id.btn_guide_on)).setVisibility(View.GONE);
                // Only the last page's image gets this click handler.
                iv_guide_item.setOnClickListener(clickListener);
            }
            guidePages.add(itemView);
        }
        pager.setAdapter(new MyPagerAdapter());
        // The limit equals the page count, so every page on either side of the current one stays
        // attached while swiping.
        pager.setOffscreenPageLimit(guideImages.length);
        //设置滑页监听
        pager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * 读取由指定的资源 ID 定义的图像
     */
    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888, for these
        // full-screen pictures.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(resId);
        // The finally block closes the stream even if decoding throws; a failure to close is
        // ignored.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
            startActivity(intent);
            Cfg.saveStr("guides", UtilsTool.getVersionName(getApplicationContext()));
            AppManager.getAppManager().finishActivity(GuideActivity.this);
        }
    };

    /**
     * Every callback is empty, so page changes trigger no action.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int index) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guidePages.get(position));
            // The key object is the Integer position rather than the view; isViewFromObject maps
            // it back to the page.
            return position;
        }

        /**
         * 删除一个给定位置的页面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page is built per image, so this count matches the size of guidePages.
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Integer 2 becomes "2", which becomes guidePages.get(2).
            return view == guidePages.get(Integer.parseInt(object.toString()));
        }

    }

}
