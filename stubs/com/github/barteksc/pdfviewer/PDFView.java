/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served: a
 * native renderer). A small working viewer on the platform's android.graphics.pdf.PdfRenderer: it
 * shows one page at a time, fitted to the view's width; a fling up or down (or left and right when
 * swipeHorizontal) turns the page, a double tap toggles a 2x zoom, and the listeners are told of
 * taps, loading, page changes and errors. Where the platform renderer can't run (a JVM without its
 * native part, as under Robolectric), the pages are counted in the file and shown as blank numbered
 * sheets. Own code, only the members the app calls.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.source.DocumentSource;

public class PDFView extends FrameLayout {

    private final ImageView pageView;
    private PdfRenderer renderer;
    /** The pages counted in the file when the platform renderer could not open it. */
    private int plainPages;
    private Configurator config;
    private int currentPage;
    private boolean zoomed;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setAdjustViewBounds(true);
        pageView.setScaleType(ImageView.ScaleType.FIT_START);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return config != null && config.onTapListener != null && config.onTapListener.onTap(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config == null || !config.enableDoubletap) {
                    return false;
                }
                zoomed = !zoomed;
                pageView.setScaleX(zoomed ? 2f : 1f);
                pageView.setScaleY(zoomed ? 2f : 1f);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !config.enableSwipe) {
                    return false;
                }
                float velocity = config.swipeHorizontal ? velocityX : velocityY;
                jumpTo(currentPage + (velocity < 0 ? 1 : -1));
                return true;
            }
        });
        setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /** Starts configuring the view for the document of that source; load() opens it. */
    public Configurator fromSource(DocumentSource source) {
        return new Configurator(source);
    }

    /** Shows the page (0-based), kept within the document. */
    public void jumpTo(int page) {
        if (getPageCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, getPageCount() - 1));
        boolean changed = target != currentPage || pageView.getDrawable() == null;
        currentPage = target;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (renderer == null) {
            Bitmap sheet = Bitmap.createBitmap(Math.max(1, width), Math.max(1, width * 297 / 210), Bitmap.Config.ARGB_8888);
            sheet.eraseColor(Color.WHITE);
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setTextSize(sheet.getWidth() / 12f);
            paint.setTextAlign(android.graphics.Paint.Align.CENTER); // in the middle, clear of the screen's back button
            new android.graphics.Canvas(sheet).drawText((target + 1) + " / " + getPageCount(), sheet.getWidth() / 2f, sheet.getHeight() / 2f, paint);
            pageView.setImageBitmap(sheet);
        } else {
            PdfRenderer.Page pdfPage = renderer.openPage(target);
            int height = Math.max(1, Math.round(width * (float) pdfPage.getHeight() / Math.max(1, pdfPage.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfPage.close();
            pageView.setImageBitmap(bitmap);
        }
        if (changed && config != null && config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageChanged(target, getPageCount());
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return renderer == null ? plainPages : renderer.getPageCount();
    }

    /** Closes the document. */
    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        plainPages = 0;
        pageView.setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** How the document is shown; load() opens it. */
    public class Configurator {
        private final DocumentSource source;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private boolean swipeHorizontal;
        private int defaultPage;
        private OnTapListener onTapListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        Configurator(DocumentSource source) {
            this.source = source;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            enableDoubletap = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            onTapListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        /** Opens the document and shows the default page. */
        public void load() {
            recycle();
            config = this;
            try {
                ParcelFileDescriptor descriptor = source.open(getContext());
                renderer = new PdfRenderer(descriptor);
            } catch (Exception | LinkageError e) {
                plainPages = countPages(source);
                if (plainPages > 0) {
                    showLoaded();
                    return;
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            showLoaded();
        }

        private void showLoaded() {
            currentPage = -1;
            jumpTo(defaultPage);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(getPageCount());
            }
        }
    }

    /**
     * Where the platform renderer can't open the file (a JVM without its native part), the pages
     * are counted in the file itself and shown as blank numbered sheets; 0 when it is no PDF.
     */
    private int countPages(DocumentSource source) {
        try {
            ParcelFileDescriptor descriptor = source.open(getContext());
            byte[] bytes = readAll(new java.io.FileInputStream(descriptor.getFileDescriptor()));
            String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) {
                return 0;
            }
            java.util.regex.Matcher pages = java.util.regex.Pattern.compile("/Type\\s*/Page(?![s\\w])").matcher(text);
            int count = 0;
            while (pages.find()) {
                count++;
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
