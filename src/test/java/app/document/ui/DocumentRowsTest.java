/*
 * Opens the "Juegos" folder in list mode on the default screen and checks its first three rows.
 * Each title must be shown and must end within the window's height, and no row may show a task
 * button or the task prompt.
 */
package app.document.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rows of a folder's documents in list mode, as the default screen (320x470) shows them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentRowsTest extends DocumentsTabScreen {
    @Test
    public void aFoldersFirstTitlesShowOnItsFirstScreenWithoutTaskButtons() throws Exception {
        openFolder("Juegos", 4);
        RecyclerView list = page().documentRecyclerView;
        // at receives the title's on-screen x and y; only y is used.
        int screen = menu.getWindow().getDecorView().getHeight(), at[] = new int[2];
        List<String> titles = List.of("Quiz de bienvenida", "Juego de normas", "Encuesta de comedor");
        for (int i = 0; i < titles.size(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_item_document_name);
            title.getLocationOnScreen(at);
            assertEquals(titles.get(i), title.getText().toString());
            // The title's bottom edge, its top y plus its height, must not pass the window's
            // bottom. With a 470-pixel window, a title at y 440 may be at most 30 high.
            assertTrue(title.isShown() && at[1] + title.getHeight() <= screen);
            // none of them a task, no row shows a task's button
            assertFalse(row.findViewById(R.id.button_task).isShown());
            // The row's shown texts must not include the task prompt either.
            assertFalse(shown(row, new ArrayList<>()).contains("Complete the task"));
        }
    }
}
