package app.model;

/** A learning path (a row of the path table): its titles, cover, mode and blocker. */
public final class DocumentPath extends PathRecord {
}
