/*
 * Stand-in for AndroidPdfViewer's DocumentSource (com.github.barteksc:android-pdf-viewer, not
 * served): where the PDF viewer reads a document from. Own code, only what the app calls.
 */
package com.github.barteksc.pdfviewer.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public interface DocumentSource {
    /** Opens the document for reading. */
    ParcelFileDescriptor open(Context context) throws IOException;
}
