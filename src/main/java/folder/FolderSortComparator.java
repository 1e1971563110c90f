package folder;

import java.util.Comparator;

import app.model.Folder;

/**
 * Orders folders by name, ignoring case; folders without a name go last.
 */
public final class FolderSortComparator implements Comparator<Folder> {
    @Override
    public int compare(Folder first, Folder second) {
        String a = first.getName();
        String b = second.getName();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
