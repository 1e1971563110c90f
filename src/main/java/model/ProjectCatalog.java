package model;

import app.orm.EntityTable;

/**
 * Where the project catalogue table (the rows read as app.model.ExtraTable) is found: the table
 * puts itself here when it is built.
 */
public final class ProjectCatalog {
    public static EntityTable table;
}
