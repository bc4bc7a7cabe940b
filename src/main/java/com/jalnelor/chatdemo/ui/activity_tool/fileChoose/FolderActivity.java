/*
 * Offers a file picker as tabs, one FolderDataFragment per file category, plus a button that opens
 * FileManagerActivity for plain directory browsing. Each fragment gets its category through the
 * file_type argument and reports a pick through chooseFile, which this activity implements. Both
 * routes end the same way: a HashSet of paths under the file extra, col_id copied through when the
 * caller supplied it, RESULT_OK, then finish. The browsing route asks FileManagerActivity for one
 * file with request code FROM_FOLDER and forwards its set from onActivityResult.
 */
package com.jalnelor.chatdemo.ui.activity_tool.fileChoose;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.ui.activity_tool.FileManagerActivity;
import com.pridavo.oa.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FolderActivity extends AppCompatActivity implements FolderDataFragment.OnFileChooseListener {

    private TabLayout tlFile;
    private ViewPager vpFile;
    private List<String> mTabTitle = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();
    private TextView toptext,textTitle_next;
    private ImageView mBack;
    private TextView righttext;
    private final static int LIMIT_NUM = 100;
    /**
     * Request code that lets onActivityResult recognise the reply from FileManagerActivity.
     */
    private final static int FROM_FOLDER = 15;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this,R.color.colorPrimaryDark);

        setContentView(R.layout.activity_folder);
        tlFile = (TabLayout) findViewById(R.id.tl_file);
        vpFile = (ViewPager) findViewById(R.id.vp_file);

        toptext = (TextView) findViewById(R.id.textTitleName);
        toptext.setText(getString(R.string.local_file));

        textTitle_next = (TextView) findViewById(R.id.textTitle_next);
        textTitle_next.setText("");
        mBack = (ImageView) findViewById(R.id.imageTitleBack);
        righttext = (TextView) findViewById(R.id.textTitleRight2);
        righttext.setText("目录浏览");
        righttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FolderActivity.this,FileManagerActivity.class);
                // A fileSize of 1 limits FileManagerActivity to one selected file, matching the
                // single path that chooseFile returns from the tabs.
                intent.putExtra("fileSize",1);
                startActivityForResult(intent,FROM_FOLDER);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asks the media scanner to scan the external storage root; the completion callback does
        // nothing, so the tabs are built right away without waiting for the scan.
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Titles and fragments are added in matching order and handed to the adapter together, so any
     * change to the order of one list must be made in the other as well.
     */
    private void initData() {
        mTabTitle.add("文件中心");
        mTabTitle.add("image");
        mTabTitle.add("word");
        mTabTitle.add("xls");
        mTabTitle.add("ppt");
        mTabTitle.add("pdf");
        mTabTitle.add("ofd");
        mTabTitle.add("txt");

        FolderDataFragment fileCenter = new FolderDataFragment();
        Bundle fileCenterBundle = new Bundle();
        // The file center tab uses type 7, outside the 0 to 6 range used by the category tabs
        // below.
        fileCenterBundle.putInt("file_type", 7);
        fileCenter.setArguments(fileCenterBundle);
        mFragment.add(fileCenter);

        // file type from 0 to 6
        // image:0，word:1，xls:2，ppt:3，pdf:4，ofd:6，txt:5

        FolderDataFragment image = new FolderDataFragment();
        Bundle imageBundle = new Bundle();
        imageBundle.putInt("file_type", 0);
        image.setArguments(imageBundle);
        mFragment.add(image);

        FolderDataFragment word = new FolderDataFragment();
        Bundle wordBundle = new Bundle();
        wordBundle.putInt("file_type", 1);
        word.setArguments(wordBundle);
        mFragment.add(word);

        FolderDataFragment excel = new FolderDataFragment();
        Bundle excelBundle = new Bundle();
        excelBundle.putInt("file_type", 2);
        excel.setArguments(excelBundle);
        mFragment.add(excel);

        FolderDataFragment ppt = new FolderDataFragment();
        Bundle pptBundle = new Bundle();
        pptBundle.putInt("file_type", 3);
        ppt.setArguments(pptBundle);
        mFragment.add(ppt);


        FolderDataFragment pdf = new FolderDataFragment();
        Bundle pdfBundle = new Bundle();
        pdfBundle.putInt("file_type", 4);
        pdf.setArguments(pdfBundle);
        mFragment.add(pdf);

        // From image to pdf, each type equals its tab index minus one, but ofd at index 6 uses
        // type 6 and txt at index 7 uses type 5, so types follow the category code, not the tab
        // position.
        FolderDataFragment ofd = new FolderDataFragment();
        Bundle ofdBundle = new Bundle();
        ofdBundle.putInt("file_type", 6);
        ofd.setArguments(ofdBundle);
        mFragment.add(ofd);

        FolderDataFragment txt = new FolderDataFragment();
        Bundle txtBundle = new Bundle();
        txtBundle.putInt("file_type", 5);
        txt.setArguments(txtBundle);
        mFragment.add(txt);


        FragmentManager fm = getSupportFragmentManager();
        PublicTabViewPagerAdapter adapter = new PublicTabViewPagerAdapter(fm, mFragment, mTabTitle);
        vpFile.setAdapter(adapter);
        // With eight pages and a limit of 8, all fragments stay alive, so switching tabs does not
        // rebuild a page.
        vpFile.setOffscreenPageLimit(8);//保存8个Fragment
        tlFile.setupWithViewPager(vpFile);
        //选中tab时切换到对应页面
        tlFile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpFile.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opens on the file center tab.
        vpFile.setCurrentItem(0);
    }

    @Override
    public void chooseFile(FileInfo file) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        HashSet<String> paths = new HashSet<>();
        paths.add(file.getFilePath());
        bundle.putSerializable("file", paths);
        if (getIntent().hasExtra("col_id")) {
            bundle.putString("col_id", getIntent().getStringExtra("col_id"));
        }
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FROM_FOLDER:
                // A cancelled browse leaves this picker open; on RESULT_OK, the set from
                // FileManagerActivity is passed on unchanged under the same key.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    HashSet<String> paths = (HashSet<String>) data.getSerializableExtra("file");
                    bundle.putSerializable("file", paths);
                    // col_id comes from this activity's own starting intent, since
                    // FileManagerActivity was started without one.
                    if (getIntent().hasExtra("col_id")) {
                        bundle.putString("col_id", getIntent().getStringExtra("col_id"));
                    }
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
