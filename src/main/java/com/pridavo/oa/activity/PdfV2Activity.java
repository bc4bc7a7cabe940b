package com.pridavo.oa.activity;

import android.os.Bundle;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.T;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * 查看已下载到本地的 PDF 附件，标题为文件名。
 */
public class PdfV2Activity extends BaseActivity {
    PDFViewPager pdfViewPager;
    private String fileName, filePath;

    @Override
    public int getContentLayout() {
        return R.layout.activity_pdf;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(fileName);
        pdfViewPager = findViewById(R.id.pdfViewPager);
        PDFPagerAdapter adapter = new PDFPagerAdapter.Builder(this)
                .setErrorHandler(throwable -> T.showShort("文件打开失败"))
                .setPdfPath(filePath)
                .create();
        pdfViewPager.setAdapter(adapter);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        filePath = bundle.getString("filePath");
        fileName = bundle.getString("fileName");
    }
}
