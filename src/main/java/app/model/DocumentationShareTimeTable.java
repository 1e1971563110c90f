/*
 * Describes the documentation_share_times table to the ORM. The constructor sets the table name
 * and read-write sync mode, and read and createEntity turn a cursor row into a
 * DocumentationShareTime, or null when the row carries no key value. defineColumns builds and
 * registers each column and then names the columns used as created, modified, deleted and sync
 * markers. defineRelations links world_id to the database's world table and reads worldIdColumn,
 * so defineColumns must run before it.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Table definition for documentation share times.
 */
public abstract class DocumentationShareTimeTable extends EntityTable {
    /**
     * Handles to the registered columns, assigned in defineColumns and null until it has run.
     */
    public Column daysColumn;
    public Column sizeColumn;
    public Column titleColumn;
    public Column worldIdColumn;
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column fechaAltaColumn;
    public Column fechaModColumn;
    public Column fechaBajaColumn;
    public Column sinVersionColumn;
    public Column idColumn;
    /**
     * The share_time relation, assigned in defineRelations.
     */
    public DbRelation shareTimeLink;

    /**
     * Sets only table-level settings; columns and relations are added separately by defineColumns
     * and defineRelations.
     */
    public DocumentationShareTimeTable() {
        loaded = 22L;
        tableName = "documentation_share_times";
        queryBuilder = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Builds an entity from an unprefixed row, returning null when hasKeyValue finds no key.
     */
    @Override
    public final Record read(Cursor result) {
        DocumentationShareTime e = null;
        if (hasKeyValue(result, null)) {
            e = new DocumentationShareTime();
            readValues(e, result, null);
        }
        return e;
    }

    /**
     * Like read, but reads the row's columns through the given prefix; read is the case with a
     * null prefix.
     */
    @Override
    public final Record createEntity(Cursor c, String prefix) {
        DocumentationShareTime e;
        if (!hasKeyValue(c, prefix)) {
            e = null;
        } else {
            e = new DocumentationShareTime();
            readValues(e, c, prefix);
        }
        return e;
    }

    /**
     * Each block fills a new Column and registers it with addColumn before the next block starts.
     * Only id is direct, writable and indexed, and it carries the label oid; every other column is
     * read-only and unindexed and is labelled with its own name.
     */
    @Override
    public final void defineColumns() {
        Column column = new Column();
        idColumn = column;
        column.name = "id";
        column.label = "oid";
        column.type = 3;
        column.order = 1;
        column.direct = true;
        column.readOnly = false;
        column.indexed = true;
        addColumn(column);

        column = new Column();
        daysColumn = column;
        column.name = "days";
        column.label = "days";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        sizeColumn = column;
        column.name = "size";
        column.label = "size";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        titleColumn = column;
        column.name = "title";
        column.label = "title";
        column.type = 6;
        column.order = 8;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        worldIdColumn = column;
        column.name = "world_id";
        column.label = "world_id";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        statusColumn = column;
        column.name = "status";
        column.label = "status";
        column.type = 25;
        column.order = 6;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        userAltaColumn = column;
        column.name = "useralta";
        column.label = "useralta";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        userModColumn = column;
        column.name = "usermod";
        column.label = "usermod";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        userBajaColumn = column;
        column.name = "userbaja";
        column.label = "userbaja";
        column.type = 3;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        fechaAltaColumn = column;
        column.name = "fechaalta";
        column.label = "fechaalta";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        fechaModColumn = column;
        column.name = "fechamod";
        column.label = "fechamod";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        fechaBajaColumn = column;
        column.name = "fechabaja";
        column.label = "fechabaja";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        column = new Column();
        sinVersionColumn = column;
        column.name = "sin_version";
        column.label = "sin_version";
        column.type = 1;
        column.order = 1;
        column.direct = false;
        column.readOnly = true;
        column.indexed = false;
        addColumn(column);

        // These lines read fields assigned above, so they must stay after all column blocks.
        createdField = fechaAltaColumn;
        modifiedField = fechaModColumn;
        deletedField = fechaBajaColumn;
        // syncField is the column that the shown queries compare with 'D' to leave out deleted
        // rows.
        syncField = statusColumn;
    }

    /**
     * Links world_id to the id column of the database's world table, naming the relation
     * share_time in both directions. database must be an AppDatabase for the cast to succeed, and
     * worldIdColumn must already be set by defineColumns.
     */
    @Override
    public final void defineRelations() {
        DbRelation relation = new DbRelation();
        shareTimeLink = relation;
        relation.ownerTable = DocumentationShareTimeTables.instance;
        relation.relatedTable = RelationType.instance;
        relation.name = "share_time";
        relation.reverseName = "share_time";
        relation.kind = 1;
        relation.onDelete = 5;
        relation.addRemoteColumn(((AppDatabase) database).worldTable.id);
        // shareTimeLink is the same object as relation, so the remote and local columns both land
        // on one relation before it is added.
        shareTimeLink.addLocalColumn(worldIdColumn);
        addRelation(shareTimeLink);
    }
}
