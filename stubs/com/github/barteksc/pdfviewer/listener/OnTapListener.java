/*
 * Stand-in for AndroidPdfViewer's OnTapListener (com.github.barteksc:android-pdf-viewer, not served):
 * told of a tap on the pages. Own code, only what the app calls.
 */
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent event);
}
