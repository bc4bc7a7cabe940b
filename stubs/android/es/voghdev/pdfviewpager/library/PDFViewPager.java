// Stand-in for the PDFViewPager library (es.voghdev.pdfviewpager.library), not served by Maven Central: only the members this app calls.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for PDF pages; its pages come from a
 * {@link es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter}.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
