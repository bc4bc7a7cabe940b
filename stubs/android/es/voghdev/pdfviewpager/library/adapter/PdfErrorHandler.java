// Stand-in for the PDFViewPager library (es.voghdev.pdfviewpager.library), not served by Maven Central: only the members this app calls.
package es.voghdev.pdfviewpager.library.adapter;

/**
 * Told when the PDF cannot be opened.
 */
public interface PdfErrorHandler {

    void onPdfError(Throwable throwable);
}
