package query;

import app.orm.DbRelation;
import app.orm.EntityTable;

/**
 * One relation joined into a select: the joined table is read under the alias field, and its
 * records are attached to the entity read under ownerKey.
 */
public final class RelationSpec {
    public boolean selected = true;
    public DbRelation relation;
    public String field;
    public String ownerKey;
    public EntityTable ownerTable;
    public Boolean required;

    public RelationSpec(DbRelation relation, String ownerKey, EntityTable ownerTable) {
        this.relation = relation;
        this.ownerKey = ownerKey;
        this.ownerTable = ownerTable;
        this.field = relation.name;
    }

    /** The joined table: the other side of the relation from the owner. */
    public EntityTable table() {
        return relation.relatedTable == ownerTable ? relation.ownerTable : relation.relatedTable;
    }
}
