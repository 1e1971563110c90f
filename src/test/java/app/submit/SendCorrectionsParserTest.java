/*
 * Parses a corrections answer whose data holds only points, level and correct_questions. Those
 * three are read. experience and wrongCount, absent from the answer, keep Integer.MIN_VALUE as the
 * mark of a missing value.
 */
package app.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.correction.CorrectionResponse;

import org.junit.Test;

public class SendCorrectionsParserTest {
    @Test
    public void valuesMissingFromTheAnswerStayMarked() {
        CorrectionResponse response = (CorrectionResponse) new SendCorrectionsParser(4).parse(
                "{\"success\":true,\"data\":{\"points\":120,\"level\":3,\"correct_questions\":7}}");
        assertTrue(response.success);
        assertEquals(120, response.points);
        assertEquals(3, response.level);
        assertEquals(7, response.correctCount);
        assertEquals(Integer.MIN_VALUE, response.experience);
        assertEquals(Integer.MIN_VALUE, response.wrongCount);
    }
}
