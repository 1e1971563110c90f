package listeners;

import app.model.Category;

/**
 * Told what was tapped in a category grid: a category, the "random category" tile or the "play"
 * tile (each screen shows at most one of the two tiles and handles that one).
 */
public interface CategoryClickListener {
    void onCategoryClick(Category category);

    default void onRandomClick() {
    }

    default void onPlayClick() {
    }
}
