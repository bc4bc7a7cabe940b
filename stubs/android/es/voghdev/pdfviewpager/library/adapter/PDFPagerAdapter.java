// Stand-in for the PDFViewPager library (es.voghdev.pdfviewpager.library), not served by Maven Central: only the members this app calls.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * One page per PDF page, each drawn with {@link PdfRenderer} into an image as wide as the pager.
 * A file that cannot be opened gives no pages and goes to the error handler. Where the native
 * renderer can't run (the Robolectric host has no pdfium), the pages are counted from the file's
 * page objects and shown blank.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private final Context mContext;

    private PdfRenderer mRenderer;

    private int mBlankPages;

    private PDFPagerAdapter(Context context, String pdfPath, PdfErrorHandler errorHandler) {
        mContext = context;
        try {
            if (pdfPath == null) {
                throw new FileNotFoundException("no PDF path");
            }
            mRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | SecurityException e) {
            if (errorHandler != null) {
                errorHandler.onPdfError(e);
            }
        } catch (RuntimeException | LinkageError e) {
            mBlankPages = countPages(pdfPath);
            if (mBlankPages == 0 && errorHandler != null) {
                errorHandler.onPdfError(e);
            }
        }
    }

    private static int countPages(String pdfPath) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new File(pdfPath).toPath()), "ISO-8859-1");
            return text.startsWith("%PDF") ? text.split("/Type\\s*/Page(?!s)", -1).length - 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return mRenderer == null ? mBlankPages : mRenderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        int width = container.getWidth() > 0 ? container.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        if (mRenderer == null) {
            imageView.setImageBitmap(Bitmap.createBitmap(width, width * 4 / 3, Bitmap.Config.ARGB_8888));
            imageView.setBackgroundColor(Color.WHITE);
            container.addView(imageView);
            return imageView;
        }
        PdfRenderer.Page page = mRenderer.openPage(position);
        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
        // Pages are transparent where nothing is printed.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        imageView.setImageBitmap(bitmap);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Closes the renderer and with it the file. */
    public void close() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
    }

    public static class Builder {

        private final Context mContext;

        private PdfErrorHandler mErrorHandler;

        private String mPdfPath;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setErrorHandler(PdfErrorHandler errorHandler) {
            mErrorHandler = errorHandler;
            return this;
        }

        public Builder setPdfPath(String pdfPath) {
            mPdfPath = pdfPath;
            return this;
        }

        public PDFPagerAdapter create() {
            return new PDFPagerAdapter(mContext, mPdfPath, mErrorHandler);
        }
    }
}
