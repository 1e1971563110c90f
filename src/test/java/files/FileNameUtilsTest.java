package files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks the names taken from addresses: last segment without query, spaces replaced, an archive's
 * base name, and the whole address flattened.
 */
public class FileNameUtilsTest {
    @Test
    public void downloadedCopiesAreNamedAfterTheLastSegmentOfTheirAddress() {
        assertEquals("Guia_2024.pdf", FileNameUtils.getFileName("https://host/docs/Guia 2024.pdf?download=true"));
        assertEquals("curso", FileNameUtils.getFolderName("https://host/html/curso.zip"));
        assertEquals("https___host_a_b.png", FileNameUtils.getSafeName("https://host/a/b.png"));
    }
}
