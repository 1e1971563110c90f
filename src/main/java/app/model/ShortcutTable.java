package app.model;

/** Where the shortcut table (the latest ShortcutTableBase built) is found. */
public final class ShortcutTable {
	public static ShortcutTableBase instance;
	public static ShortcutTableBase INSTANCE;
}
