/*
 * Maps the world_profile_customization table for the ORM layer and turns its rows into
 * WorldProfile records. The constructor sets the table name and sync mode. defineColumns registers
 * the key, a world_id column, ten show_ setting columns and the shared status, user and fecha
 * columns, then names the created, modified, deleted and sync fields. defineRelations ties
 * world_id to the world table's id, so it depends on worldId, which defineColumns fills. read and
 * createEntity give null for a row with no key value.
 */
package app.model;

import app.orm.Column;
import app.orm.DbRelation;

public abstract class WorldProfileTable extends app.orm.EntityTable {

    /**
     * Key column: the only one here that is direct, writable and indexed; the relation does not
     * use it but keys on worldId instead.
     */
    public Column idField;
    /**
     * Local side of the world relation in defineRelations; defined with type 1 like the fecha
     * columns rather than the key's type 3.
     */
    public Column worldId;
    public Column showOpponentProfile;
    public Column showOpponentEmail;
    public Column showOpponentName;
    public Column showOpponentPhone;
    public Column showProfileSummary;
    public Column showProfileGroups;
    public Column showProfileKnowledge;
    public Column showProfileLevel;
    public Column showProfileChallenges;
    public Column showProfileRankings;
    public Column status;
    public Column userAlta;
    public Column userMod;
    public Column userBaja;
    public Column fechaAlta;
    public Column fechaMod;
    public Column fechaBaja;
    public Column sinVersion;
    /**
     * World relation, null until defineRelations runs and replaced with a new DbRelation on each
     * run.
     */
    public app.orm.DbRelation table;

    public WorldProfileTable() {
        super();
        loaded = 11L;
        tableName = "world_profile_customization";
        queryBuilder = app.orm.SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public final app.orm.Record read(android.database.Cursor cursor) {
        // Same as createEntity with a null prefix: a row with no key value yields null, otherwise
        // a new WorldProfile is filled by readValues.
        if (hasKeyValue(cursor, null)) {
            app.orm.Record e = new WorldProfile();
            readValues(e, cursor, null);
            return e;
        }
        return null;
    }

    @Override
    public final app.orm.Record createEntity(android.database.Cursor cursor, String prefix) {
        // The prefix is passed to both the key check and readValues, so a keyless row returns null
        // and the record is filled from the same prefixed columns that were checked.
        if (hasKeyValue(cursor, prefix)) {
            app.orm.Record e = new WorldProfile();
            readValues(e, cursor, prefix);
            return e;
        }
        return null;
    }

    @Override
    public final void defineColumns() {
        // Each column is created, given its name, label, type, order and direct, readOnly and
        // indexed flags, then registered with addColumn, so registration follows the order written
        // here.
        idField = new Column();
        idField.name = "id";
        // The label oid differs from the database name id; every other column here uses one string
        // for both.
        idField.label = "oid";
        idField.type = 3;
        idField.order = 1;
        idField.direct = true;
        idField.readOnly = false;
        idField.indexed = true;
        addColumn(idField);
        // world_id is read-only and not indexed even though defineRelations joins on it.
        worldId = new Column();
        worldId.name = "world_id";
        worldId.label = "world_id";
        worldId.type = 1;
        worldId.order = 1;
        worldId.direct = false;
        worldId.readOnly = true;
        worldId.indexed = false;
        addColumn(worldId);
        // The ten show_ columns, from show_opponent_profile to show_profile_rankings, all use type
        // 24 and order 2 with identical flags.
        showOpponentProfile = new Column();
        showOpponentProfile.name = "show_opponent_profile";
        showOpponentProfile.label = "show_opponent_profile";
        showOpponentProfile.type = 24;
        showOpponentProfile.order = 2;
        showOpponentProfile.direct = false;
        showOpponentProfile.readOnly = true;
        showOpponentProfile.indexed = false;
        addColumn(showOpponentProfile);
        showOpponentEmail = new Column();
        showOpponentEmail.name = "show_opponent_email";
        showOpponentEmail.label = "show_opponent_email";
        showOpponentEmail.type = 24;
        showOpponentEmail.order = 2;
        showOpponentEmail.direct = false;
        showOpponentEmail.readOnly = true;
        showOpponentEmail.indexed = false;
        addColumn(showOpponentEmail);
        showOpponentName = new Column();
        showOpponentName.name = "show_opponent_name";
        showOpponentName.label = "show_opponent_name";
        showOpponentName.type = 24;
        showOpponentName.order = 2;
        showOpponentName.direct = false;
        showOpponentName.readOnly = true;
        showOpponentName.indexed = false;
        addColumn(showOpponentName);
        showOpponentPhone = new Column();
        // show_opponent_phone is the only column in this table given a localId; the others leave
        // it unset here.
        showOpponentPhone.localId = 12L;
        showOpponentPhone.name = "show_opponent_phone";
        showOpponentPhone.label = "show_opponent_phone";
        showOpponentPhone.type = 24;
        showOpponentPhone.order = 2;
        showOpponentPhone.direct = false;
        showOpponentPhone.readOnly = true;
        showOpponentPhone.indexed = false;
        addColumn(showOpponentPhone);
        showProfileSummary = new Column();
        showProfileSummary.name = "show_profile_summary";
        showProfileSummary.label = "show_profile_summary";
        showProfileSummary.type = 24;
        showProfileSummary.order = 2;
        showProfileSummary.direct = false;
        showProfileSummary.readOnly = true;
        showProfileSummary.indexed = false;
        addColumn(showProfileSummary);
        showProfileGroups = new Column();
        showProfileGroups.name = "show_profile_groups";
        showProfileGroups.label = "show_profile_groups";
        showProfileGroups.type = 24;
        showProfileGroups.order = 2;
        showProfileGroups.direct = false;
        showProfileGroups.readOnly = true;
        showProfileGroups.indexed = false;
        addColumn(showProfileGroups);
        showProfileKnowledge = new Column();
        showProfileKnowledge.name = "show_profile_knowledge";
        showProfileKnowledge.label = "show_profile_knowledge";
        showProfileKnowledge.type = 24;
        showProfileKnowledge.order = 2;
        showProfileKnowledge.direct = false;
        showProfileKnowledge.readOnly = true;
        showProfileKnowledge.indexed = false;
        addColumn(showProfileKnowledge);
        showProfileLevel = new Column();
        showProfileLevel.name = "show_profile_level";
        showProfileLevel.label = "show_profile_level";
        showProfileLevel.type = 24;
        showProfileLevel.order = 2;
        showProfileLevel.direct = false;
        showProfileLevel.readOnly = true;
        showProfileLevel.indexed = false;
        addColumn(showProfileLevel);
        showProfileChallenges = new Column();
        showProfileChallenges.name = "show_profile_challenges";
        showProfileChallenges.label = "show_profile_challenges";
        showProfileChallenges.type = 24;
        showProfileChallenges.order = 2;
        showProfileChallenges.direct = false;
        showProfileChallenges.readOnly = true;
        showProfileChallenges.indexed = false;
        addColumn(showProfileChallenges);
        showProfileRankings = new Column();
        showProfileRankings.name = "show_profile_rankings";
        showProfileRankings.label = "show_profile_rankings";
        showProfileRankings.type = 24;
        showProfileRankings.order = 2;
        showProfileRankings.direct = false;
        showProfileRankings.readOnly = true;
        showProfileRankings.indexed = false;
        addColumn(showProfileRankings);
        // status has a type and order used by no other column here and becomes the syncField at
        // the end of this method.
        status = new Column();
        status.name = "status";
        status.label = "status";
        status.type = 25;
        status.order = 6;
        status.direct = false;
        status.readOnly = true;
        status.indexed = false;
        addColumn(status);
        // The user columns reuse the key's type 3 but are read-only, not direct and not indexed.
        userAlta = new Column();
        userAlta.name = "useralta";
        userAlta.label = "useralta";
        userAlta.type = 3;
        userAlta.order = 1;
        userAlta.direct = false;
        userAlta.readOnly = true;
        userAlta.indexed = false;
        addColumn(userAlta);
        userMod = new Column();
        userMod.name = "usermod";
        userMod.label = "usermod";
        userMod.type = 3;
        userMod.order = 1;
        userMod.direct = false;
        userMod.readOnly = true;
        userMod.indexed = false;
        addColumn(userMod);
        userBaja = new Column();
        userBaja.name = "userbaja";
        userBaja.label = "userbaja";
        userBaja.type = 3;
        userBaja.order = 1;
        userBaja.direct = false;
        userBaja.readOnly = true;
        userBaja.indexed = false;
        addColumn(userBaja);
        // The three fecha columns share type 1 and order 1 and become the created, modified and
        // deleted fields below.
        fechaAlta = new Column();
        fechaAlta.name = "fechaalta";
        fechaAlta.label = "fechaalta";
        fechaAlta.type = 1;
        fechaAlta.order = 1;
        fechaAlta.direct = false;
        fechaAlta.readOnly = true;
        fechaAlta.indexed = false;
        addColumn(fechaAlta);
        fechaMod = new Column();
        fechaMod.name = "fechamod";
        fechaMod.label = "fechamod";
        fechaMod.type = 1;
        fechaMod.order = 1;
        fechaMod.direct = false;
        fechaMod.readOnly = true;
        fechaMod.indexed = false;
        addColumn(fechaMod);
        fechaBaja = new Column();
        fechaBaja.name = "fechabaja";
        fechaBaja.label = "fechabaja";
        fechaBaja.type = 1;
        fechaBaja.order = 1;
        fechaBaja.direct = false;
        fechaBaja.readOnly = true;
        fechaBaja.indexed = false;
        addColumn(fechaBaja);
        // sin_version matches the fecha columns' settings but is not assigned to any tracking
        // field.
        sinVersion = new Column();
        sinVersion.name = "sin_version";
        sinVersion.label = "sin_version";
        sinVersion.type = 1;
        sinVersion.order = 1;
        sinVersion.direct = false;
        sinVersion.readOnly = true;
        sinVersion.indexed = false;
        addColumn(sinVersion);
        // These assignments must follow the column creation above; placed earlier, they would copy
        // null on the first call.
        createdField = fechaAlta;
        modifiedField = fechaMod;
        deletedField = fechaBaja;
        syncField = status;
    }

    @Override
    public final void defineRelations() {
        // The relation is keyed on worldId, so defineColumns must already have run or addKey
        // receives null.
        table = new DbRelation();
        // Owner and related tables are read from static instance fields at call time; one still
        // null here leaves the relation with a null table.
        table.ownerTable = TableCache.instance;
        table.relatedTable = RelationType.instance;
        table.name = "world";
        table.reverseName = "world";
        table.kind = 1;
        table.onDelete = 5;
        // The cast requires database to be an AppDatabase, else ClassCastException; the world
        // table's id is the remote column matched to the local worldId.
        table.addRemoteColumn(((app.model.AppDatabase) database).worldTable.id);
        table.addLocalColumn(worldId);
        addRelation(table);
    }
}
