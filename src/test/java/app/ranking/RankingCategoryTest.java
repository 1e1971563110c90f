/*
 * Parses one ranking page from JSON. user_position becomes userPosition as a Long and total an
 * int. Each entry of users becomes a player row carrying user_world_id as worldId. With no group
 * entries in the input, groupEntries is empty and not null.
 */
package app.ranking;

import static org.junit.Assert.assertEquals;

import app.ranking.model.RankingCategory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingCategoryTest {
    @Test
    public void aPageReadsTheUserPositionAndItsPlayerRows() throws Exception {
        RankingCategory page = new RankingCategory(new JSONObject("{\"user_position\":2,\"total\":30,"
                + "\"users\":[{\"user_world_id\":7,\"position\":1,\"name\":\"Ana\",\"points\":900},"
                + "{\"user_world_id\":9,\"position\":2,\"name\":\"Luis\",\"points\":850}]}"));
        assertEquals(Long.valueOf(2), page.userPosition);
        assertEquals(30, page.total);
        assertEquals(2, page.playerEntries.size());
        assertEquals(0, page.groupEntries.size());
        assertEquals(Long.valueOf(9), page.playerEntries.get(1).worldId);
        assertEquals("Luis", page.playerEntries.get(1).name);
    }
}
