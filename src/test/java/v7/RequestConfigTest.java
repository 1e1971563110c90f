/*
 * Feeds JSON bodies straight to RequestConfig(2).parse, with no network, and checks the
 * AchievementsResponse it builds, including defaults for missing fields.
 */
package v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import q8.AchievementsResponse;

@RunWith(RobolectricTestRunner.class)
public class RequestConfigTest {

    @Test
    public void achievementsAreReadWithWhetherTheyWereReached() {
        // The second entry has no achieved or icon field; achieved must then come out false.
        AchievementsResponse response = (AchievementsResponse) new RequestConfig(2).parse(
                "{\"success\":true,\"data\":{\"achievements\":[{\"id\":4,\"name\":\"Primer reto\",\"icon\":null,\"achieved\":true},{\"id\":5,\"name\":\"Diez retos\"}]}}");

        assertTrue(response.success);
        assertEquals(2, response.achievements.size());
        assertEquals("Primer reto", response.achievements.get(0).name);
        assertTrue(response.achievements.get(0).achieved);
        assertFalse(response.achievements.get(1).achieved);
    }

    @Test
    public void anAnswerWithoutTheListFails() {
        // The body says success true, yet a data object without the achievements list still yields
        // success false.
        assertFalse(((AchievementsResponse) new RequestConfig(2).parse("{\"success\":true,\"data\":{}}")).success);
    }
}
