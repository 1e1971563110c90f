/*
 * Describes the path table to the ORM. The constructor sets the table name and read-write sync
 * mode, and read and createEntity turn a cursor row into a DocumentPath, or null when the row has
 * no key value. defineColumns chains its columns through ColumnFactory.create: each block fills
 * the column returned by the previous call and hands it to the next call. It then names the
 * created, modified, deleted and sync columns and fills the alias fields. The table declares no
 * relations.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Table definition for paths.
 */
public abstract class PathTable extends EntityTable {

    /**
     * Column handles assigned in defineColumns; null until it has run.
     */
    public Column modeColumn;
    public Column blockerTypeColumn;
    public Column blockerStartsDateColumn;
    public Column etaColumn;
    public Column blockerDaysIntervalColumn;
    public Column fixedColumn;

    /**
     * Sync and audit columns, also installed as syncField, createdField, modifiedField and
     * deletedField at the end of defineColumns.
     */
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column fechaAltaColumn;
    public Column fechaModColumn;
    public Column fechaBajaColumn;
    public Column sinVersionColumn;
    /**
     * The key column, the only one here that is direct, writable and indexed.
     */
    public Column idColumn;
    public Column pathIdColumn;
    /**
     * Title columns, each also reachable under an alias field set at the end of defineColumns.
     */
    public Column indexTitleColumn;
    public Column materialsTitleColumn;
    public Column courseTitleColumn;
    public Column outstandingTitleColumn;
    /** The smart list type the path's course list shows as. */
    public Column listTypeColumn;
    /** The title columns and the list type under the names the path screens read them by. */
    public Column indexTitle;
    public Column materialTitle;
    public Column courseTitle;
    public Column importantMaterialTitle;
    public Column listType;
    public Column coverColumn;


    /**
     * Sets only table-level settings; columns come from defineColumns, and defineRelations adds
     * none.
     */
    public PathTable() {
        loaded = 29L;
        tableName = "path";
        queryBuilder = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Returns null when the unprefixed row has no key value; otherwise returns a DocumentPath
     * filled from the row.
     */
    @Override
    public final Record read(Cursor result) {
        DocumentPath e = null;
        if (hasKeyValue(result, null)) {
            e = new DocumentPath();
            readValues(e, result, null);
        }
        return e;
    }

    /**
     * Same as read, but reads the row's columns through prefix; read is the case with a null
     * prefix.
     */
    @Override
    public final Record createEntity(Cursor c, String prefix) {
        DocumentPath e;
        if (!hasKeyValue(c, prefix)) {
            e = null;
        } else {
            e = new DocumentPath();
            readValues(e, c, prefix);
        }
        return e;
    }

    /**
     * Unlike DocumentationShareTimeTable, these blocks do not call addColumn themselves; each new
     * column comes from ColumnFactory.create, which is given the column just filled.
     */
    @Override
    public final void defineColumns() {
        // idColumn has no addColumn call of its own; it is handed over by the first create call
        // below.
        Column column = new Column();
        idColumn = column;
        column.name = "id";
        column.label = "oid";
        column.type = 3;
        column.order = 1;
        column.direct = true;
        column.readOnly = false;
        column.indexed = true;

        // Registers the previous column and returns a fresh one
        column = ColumnFactory.create(this, column);
        pathIdColumn = column;
        column.name = "path_id";
        column.label = "path_id";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        indexTitleColumn = column;
        column.name = "index_title";
        column.label = "index_title";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        materialsTitleColumn = column;
        column.name = "materials_title";
        column.label = "materials_title";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        courseTitleColumn = column;
        column.name = "course_title";
        column.label = "course_title";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        outstandingTitleColumn = column;
        column.name = "outstanding_title";
        column.label = "outstanding_title";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        coverColumn = column;
        column.name = "cover";
        column.label = "cover";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        listTypeColumn = column;
        column.name = "list_type";
        column.label = "list_type";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        modeColumn = column;
        column.name = "mode";
        column.label = "mode";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        blockerTypeColumn = column;
        column.name = "blocker_type";
        column.label = "blocker_type";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        // PathRecord casts the values of this column and of eta to Date.
        column = ColumnFactory.create(this, column);
        blockerStartsDateColumn = column;
        column.name = "blocker_starts_date";
        column.label = "blocker_starts_date";
        column.type = 17;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        etaColumn = column;
        column.name = "eta";
        column.label = "eta";
        column.type = 17;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        blockerDaysIntervalColumn = column;
        column.name = "blocker_days_interval";
        column.label = "blocker_days_interval";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        // fixed and cover are built like the other columns but have no getter in PathRecord.
        column = ColumnFactory.create(this, column);
        fixedColumn = column;
        column.name = "fixed";
        column.label = "fixed";
        column.type = 24;
        column.order = 2;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        // status becomes syncField below, the column that the shown queries compare with 'D' to
        // skip deleted rows.
        column = ColumnFactory.create(this, column);
        statusColumn = column;
        column.name = "status";
        column.label = "status";
        column.type = 25;
        column.order = 6;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        userAltaColumn = column;
        column.name = "useralta";
        column.label = "useralta";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        userModColumn = column;
        column.name = "usermod";
        column.label = "usermod";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        userBajaColumn = column;
        column.name = "userbaja";
        column.label = "userbaja";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        // fechaalta, fechamod and fechabaja become createdField, modifiedField and deletedField
        // below.
        column = ColumnFactory.create(this, column);
        fechaAltaColumn = column;
        column.name = "fechaalta";
        column.label = "fechaalta";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        fechaModColumn = column;
        column.name = "fechamod";
        column.label = "fechamod";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        fechaBajaColumn = column;
        column.name = "fechabaja";
        column.label = "fechabaja";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;

        column = ColumnFactory.create(this, column);
        sinVersionColumn = column;
        column.name = "sin_version";
        column.label = "sin_version";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        // No create call follows the last column, so it is registered here directly with
        // addColumn.
        addColumn(column);

        // These lines read fields assigned above, so they must follow every column block.
        createdField = fechaAltaColumn;
        modifiedField = fechaModColumn;
        deletedField = fechaBajaColumn;
        syncField = statusColumn;
        // The aliases are set only here, so they are null until defineColumns finishes, and they
        // refer to the same Column objects as the matching Column fields.
        indexTitle = indexTitleColumn;
        materialTitle = materialsTitleColumn;
        courseTitle = courseTitleColumn;
        importantMaterialTitle = outstandingTitleColumn;
        listType = listTypeColumn;
    }

    /**
     * The path table adds no relations.
     */
    @Override
    public final void defineRelations() {
    }
}
