/*
 * Holds one pdfium document link in a mutable public field.
 */
package app.pdf;

import com.shockwave.pdfium.PdfDocument;

public final class LinkWrapper {
    public PdfDocument.Link link;

    public LinkWrapper(PdfDocument.Link link) {
        this.link = link;
    }

}
