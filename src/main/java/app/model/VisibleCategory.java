package app.model;

/**
 * A category the user may filter by, as the user data and search replies list it; the parsers
 * fill its id and name and keep it among the other sorted items.
 */
public class VisibleCategory extends SortedItem {
}
