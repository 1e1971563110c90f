/*
 * Gives the PDF viewer a read-only descriptor on a local file; each open returns a fresh
 * descriptor, and a missing file throws FileNotFoundException.
 */
package app.pdf;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.source.DocumentSource;

import java.io.File;
import java.io.IOException;

/**
 * A PDF document read from a local file (a downloaded document).
 */
public final class FileSource implements DocumentSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    @Override
    public ParcelFileDescriptor open(Context context) throws IOException {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
