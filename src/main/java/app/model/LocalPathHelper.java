package app.model;

import app.orm.Column;

/**
 * Makes the companion column of a file column: "&lt;name&gt;LocalPath" (type 21), where the path of
 * the downloaded copy is kept. The next link of the chain registers it.
 */
public final class LocalPathHelper {

    public static Column createLocalPathColumn(Column source) {
        Column column = new Column();
        column.name = source.name + "LocalPath";
        column.label = source.label + "LocalPath";
        column.type = 21;
        column.order = 8;
        column.readOnly = true;
        return column;
    }
}
