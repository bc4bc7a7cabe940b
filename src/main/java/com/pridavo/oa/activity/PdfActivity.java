/*
 * Shows a PDF in a pager, using a file path taken from the start bundle under a fixed title.
 * getIntentValue stores the path together with a name and a request URL, and bindView passes the
 * path to a PDFPagerAdapter. onDestroy closes the adapter.
 */
package com.pridavo.oa.activity;

import android.os.Bundle;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.adapter.PdfErrorHandler;

public class PdfActivity extends BaseActivity {
    PDFViewPager pdfViewPager;
    PDFPagerAdapter adapter;
    private String fileName, requestUrl, filePath;

    @Override
    public int getContentLayout() {
        return R.layout.activity_pdf;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle("文档查阅");
        pdfViewPager = findViewById(R.id.pdfViewPager);
        // The adapter gets filePath as it stands when bindView runs, and only getIntentValue sets
        // it. Render errors go to the handler below.
        adapter = new PDFPagerAdapter.Builder(this)
                .setErrorHandler(new PdfErrorHandler() {
                    @Override
                    public void onPdfError(Throwable throwable) {
                        //加载失败
                    }
                }).setPdfPath(filePath)
                .create();
        pdfViewPager.setAdapter(adapter);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        // fileName and requestUrl are stored but never read in this class; only filePath reaches
        // the adapter.
        filePath = bundle.getString("filePath");
        fileName = bundle.getString("fileName");
        requestUrl = bundle.getString("requestUrl");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before bindView has created the adapter.
        if (adapter != null) {
            adapter.close();
        }
    }
}
