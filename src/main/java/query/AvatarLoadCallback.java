/*
 * Collects joined relations and equality conditions, then build composes one SELECT. The columns
 * of the main table and of each selected relation are aliased per table. Each selected relation
 * becomes a LEFT JOIN on its paired columns. The WHERE clause holds the conditions plus a
 * not-deleted test, and the table's order clause follows it. args keeps the bound values in the
 * same order as their "?" placeholders. join must come before whereEquals for a condition on a
 * joined table to use that join's alias.
 */
package query;

import java.util.ArrayList;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;

/**
 * The select builder of EntityTable.fetchWithRelations: the table read under its own name
 * (keyField), the relations joined to it, and the conditions; deleted rows (status 'D') are left
 * out.
 */
public class AvatarLoadCallback {
    public EntityTable table;
    public String keyField;
    public boolean multiple = true;
    public ArrayList<RelationSpec> relations = new ArrayList<>();
    public ArrayList<String> conditions = new ArrayList<>();
    public ArrayList<Object> args = new ArrayList<>();

    public AvatarLoadCallback(EntityTable table) {
        this.table = table;
        this.keyField = table.tableName;
    }

    /** Joins a relation of the main table. */
    public RelationSpec join(DbRelation relation) {
        // The spec receives the main table's alias as its owner key; its own alias is spec.field.
        RelationSpec spec = new RelationSpec(relation, keyField, table);
        relations.add(spec);
        return spec;
    }

    /** Adds "column = value"; the column is read under the alias of the table it belongs to. */
    public void whereEquals(Column column, Object value) {
        String alias = keyField;
        for (RelationSpec spec : relations) {
            // When several relations join the same table, the last one wins. A column of a table
            // that was not joined keeps the main table's alias.
            if (spec.table() == column.table) {
                alias = spec.field;
            }
        }
        conditions.add(String.format("%s.%s = ?", alias, column.name));
        // The value is converted by the column's own table, so a value for a joined column follows
        // that table's conversion.
        args.add(column.table.toDbValue(column, value));
    }

    public QuerySpec build() {
        StringBuilder columns = new StringBuilder();
        appendColumns(columns, table, keyField);
        StringBuilder from = new StringBuilder(String.format("%s %s", table.tableName, keyField));
        ArrayList<String> where = new ArrayList<>(conditions);
        where.add(notDeleted(table, keyField));
        for (RelationSpec spec : relations) {
            // Relations whose selected flag is false add neither columns nor a join.
            if (!spec.selected) {
                continue;
            }
            EntityTable joined = spec.table();
            appendColumns(columns, joined, spec.field);
            // The child's foreign-key columns (local) meet the parent's key columns (remote).
            boolean joinedIsChild = spec.relation.ownerTable == joined;
            // When the joined table owns the relation, ON reads joined.local = main.remote;
            // otherwise it reads main.local = joined.remote.
            String childAlias = joinedIsChild ? spec.field : spec.ownerKey;
            String parentAlias = joinedIsChild ? spec.ownerKey : spec.field;
            StringBuilder on = new StringBuilder();
            // The local and remote columns are paired by index, and each local column is matched
            // with the remote column at the same position.
            for (int i = 0; i < spec.relation.localColumns.size(); i++) {
                if (i > 0) {
                    on.append(" AND ");
                }
                on.append(String.format("%s.%s = %s.%s", childAlias, spec.relation.localColumns.get(i).name,
                        parentAlias, spec.relation.remoteColumns.get(i).name));
            }
            String deleted = notDeleted(joined, spec.field);
            // With the not-deleted test in ON rather than WHERE, main rows whose related rows are
            // deleted or missing are still returned, with nulls in the joined columns.
            from.append(String.format(" LEFT JOIN %s %s ON %s AND %s", joined.tableName, spec.field, on, deleted));
        }
        // The order clause is appended with no separator, so it has to begin with its own space or
        // be empty.
        String sql = String.format("SELECT %s FROM %s WHERE %s%s", columns, from, String.join(" AND ", where),
                table.orderClause());
        return new QuerySpec(sql, args);
    }

    private static void appendColumns(StringBuilder columns, EntityTable table, String alias) {
        for (Column column : table.columns) {
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(String.format("%s.%s AS %s", alias, column.name, column.aliasFor(alias)));
        }
    }

    private static String notDeleted(EntityTable table, String alias) {
        // A table without a sync field gets an always-true test, so the AND chain stays well
        // formed.
        return table.syncField == null ? "1 = 1" : String.format("%s.%s != 'D'", alias, table.syncField.name);
    }
}
