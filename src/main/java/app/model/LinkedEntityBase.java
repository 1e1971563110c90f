/*
 * Record bound to LinkedEntityTable that caches a related Category and keeps that cache in step
 * with its stored primary id. Setting either id clears the matching cached relation so the next
 * read reloads it, and resolveLinked compares the cached category's id with the stored one,
 * fetching through ServiceSingleton when they differ.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.ProjectIdField;

public abstract class LinkedEntityBase extends app.orm.Record {

    /**
     * Parcel creator that rebuilds a LinkedEntity by constructing it and letting readFromParcel
     * fill its values.
     */
    public static final Parcelable.Creator<LinkedEntity> CREATOR = new Parcelable.Creator<LinkedEntity>() {
        @Override
        public LinkedEntity createFromParcel(Parcel in) {
            LinkedEntity record = new LinkedEntity();
            record.readFromParcel(in);
            return record;
        }

        @Override
        public LinkedEntity[] newArray(int size) {
            return new LinkedEntity[size];
        }
    };

    public UseCase table;

    public LinkedEntityBase() {
        super(LinkedEntityTable.instance);
        // The table handed to super is cast to UseCase; if LinkedEntityTable.instance is not a
        // UseCase this throws ClassCastException.
        table = (UseCase) super.table;
    }

    // Returns the cached category while its id still matches, otherwise looks it up again.
    public final Category resolveLinked() {
        Category cached = (Category) getRelation(table.categoryRelation);
        ProjectIdField pid = (ProjectIdField) values.get(table.primaryIdColumn);
        Long pidVal;
        // With no stored id the id is taken from the cached relation itself, so a cached category
        // then matches and is returned.
        if (pid == null) {
            Category current = (Category) getRelation(table.categoryRelation);
            pidVal = current != null ? current.getId() : null;
        } else {
            pidVal = pid.getId();
        }
        if (cached != null) {
            if (cached.getId().equals(pidVal)) return cached;
            // The stale category is dropped before any lookup, so a failed or null lookup cannot
            // leave it cached.
            setRelationList(table.categoryRelation, null);
        }
        if (pidVal == null) return null;
        // Example: stored id 7 with cached category 5 clears the cache, loads 7 and caches the
        // result, even when it is null.
        Category res = (Category) ServiceSingleton.instance.findById(pidVal);
        setRelationList(table.categoryRelation, res);
        return res;
    }

    public final void setPrimaryId(Long pid) {
        // Passing null removes the id; either way the cached category is dropped so resolveLinked
        // reloads it.
        values.put(table.primaryIdColumn, pid == null ? null : new ProjectIdField(pid, ServiceSingleton.instance));
        setRelationList(table.categoryRelation, null);
    }

    public final void setSecondaryId(Long sid) {
        values.put(table.secondaryIdColumn, sid == null ? null : new ProjectIdField(sid, SecondaryIdTable.instance));
        setRelationList(table.secondaryRelation, null);
    }
}
