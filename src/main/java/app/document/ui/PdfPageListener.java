package app.document.ui;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;

/**
 * Follows the pages of a PDF shown in WebDetailActivity: the screen keeps the page (1-based) to
 * reopen at, and reaching the last page completes the document.
 */
public final class PdfPageListener implements OnPageChangeListener {
    public final WebDetailActivity activity;
    public final PDFView pdfView;

    public PdfPageListener(WebDetailActivity activity, PDFView pdfView) {
        this.activity = activity;
        this.pdfView = pdfView;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        activity.currentPosition = page + 1;
        if (page == pageCount - 1 && activity.document != null) {
            AppConfig.instance.markCompleted(activity, activity.document);
        }
    }
}
