package app.model;

/** A row of category_stats: the user's statistics in one category. */
public final class ConfigState extends ConfigStateBase {
}
