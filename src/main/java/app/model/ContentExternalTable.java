/*
 * Maps the content_external table for the ORM layer and turns its rows into ContentItem records.
 * The constructor sets the table name and sync mode. defineColumns then creates and registers one
 * Column per database field in a fixed order and picks which of them serve as the created,
 * modified, deleted and sync fields. defineRelations links idField to the document table's oid
 * column, so it relies on defineColumns having run first. read and createEntity share one rule: a
 * cursor row without a key value produces null instead of a record.
 */
package app.model;

public abstract class ContentExternalTable extends app.orm.EntityTable {

    /**
     * Key column: the only column here that is direct, writable and indexed, and the local side of
     * the relation built in defineRelations.
     */
    public app.orm.Column idField;
    public app.orm.Column url;
    public app.orm.Column title;
    public app.orm.Column description;
    public app.orm.Column date;
    public app.orm.Column canonical;
    public app.orm.Column shortLink;
    public app.orm.Column duration;
    public app.orm.Column site;
    public app.orm.Column media;
    public app.orm.Column html;
    public app.orm.Column htmlCard;
    public app.orm.Column logo;
    public app.orm.Column favicon;
    public app.orm.Column thumbnail;
    public app.orm.Column status;
    public app.orm.Column userAlta;
    public app.orm.Column userMod;
    public app.orm.Column userBaja;
    public app.orm.Column fechaAlta;
    public app.orm.Column fechaMod;
    public app.orm.Column fechaBaja;
    public app.orm.Column sinVersion;
    /**
     * Holds the document relation; it stays null until defineRelations runs, and each run replaces
     * it with a new DbRelation.
     */
    public app.orm.DbRelation table;
    public static ContentExternalTable instance;
    public app.orm.Column documentColumn;
    public app.orm.Column stateColumn;

    public ContentExternalTable() {
        super();
        loaded = 28L;
        tableName = "content_external";
        queryBuilder = app.orm.SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public final app.orm.Record read(android.database.Cursor cursor) {
        // Behaves like createEntity with a null prefix: a row whose key value is missing gives
        // null, so callers must handle a null record; otherwise a new ContentItem is filled by
        // readValues.
        if (hasKeyValue(cursor, null)) {
            app.orm.Record e = new ContentItem();
            readValues(e, cursor, null);
            return e;
        }
        return null;
    }

    @Override
    public final app.orm.Record createEntity(android.database.Cursor cursor, String prefix) {
        // The same prefix goes to the key check and to readValues, so the record is checked and
        // filled from the same set of cursor columns; a keyless row returns null.
        if (hasKeyValue(cursor, prefix)) {
            app.orm.Record e = new ContentItem();
            readValues(e, cursor, prefix);
            return e;
        }
        return null;
    }

    @Override
    public final void defineColumns() {
        // Every column is built the same way: create it, set name, label, type, order and the
        // direct, readOnly and indexed flags, then addColumn, so columns are registered in the
        // order written here.
        idField = new app.orm.Column();
        idField.name = "id";
        // The label oid differs from the database name id; every other column in this table uses
        // one string for both.
        idField.label = "oid";
        idField.type = 3;
        idField.order = 1;
        idField.direct = true;
        idField.readOnly = false;
        idField.indexed = true;
        addColumn(idField);
        // url, title, description, canonical, short_link, site, media, html, html_card, logo,
        // favicon and thumbnail all use type 6 and order 8, read-only, not direct and not indexed;
        // date and duration, placed among them, carry their own type and order 1.
        url = new app.orm.Column();
        url.name = "url";
        url.label = "url";
        url.type = 6;
        url.order = 8;
        url.direct = false;
        url.readOnly = true;
        url.indexed = false;
        addColumn(url);
        title = new app.orm.Column();
        title.name = "title";
        title.label = "title";
        title.type = 6;
        title.order = 8;
        title.direct = false;
        title.readOnly = true;
        title.indexed = false;
        addColumn(title);
        description = new app.orm.Column();
        description.name = "description";
        description.label = "description";
        description.type = 6;
        description.order = 8;
        description.direct = false;
        description.readOnly = true;
        description.indexed = false;
        addColumn(description);
        date = new app.orm.Column();
        date.name = "date";
        date.label = "date";
        date.type = 17;
        date.order = 1;
        date.direct = false;
        date.readOnly = true;
        date.indexed = false;
        addColumn(date);
        canonical = new app.orm.Column();
        canonical.name = "canonical";
        canonical.label = "canonical";
        canonical.type = 6;
        canonical.order = 8;
        canonical.direct = false;
        canonical.readOnly = true;
        canonical.indexed = false;
        addColumn(canonical);
        shortLink = new app.orm.Column();
        // The Java field shortLink maps to the database name short_link, as htmlCard maps to
        // html_card below.
        shortLink.name = "short_link";
        shortLink.label = "short_link";
        shortLink.type = 6;
        shortLink.order = 8;
        shortLink.direct = false;
        shortLink.readOnly = true;
        shortLink.indexed = false;
        addColumn(shortLink);
        duration = new app.orm.Column();
        duration.name = "duration";
        duration.label = "duration";
        duration.type = 2;
        duration.order = 1;
        duration.direct = false;
        duration.readOnly = true;
        duration.indexed = false;
        addColumn(duration);
        site = new app.orm.Column();
        site.name = "site";
        site.label = "site";
        site.type = 6;
        site.order = 8;
        site.direct = false;
        site.readOnly = true;
        site.indexed = false;
        addColumn(site);
        media = new app.orm.Column();
        media.name = "media";
        media.label = "media";
        media.type = 6;
        media.order = 8;
        media.direct = false;
        media.readOnly = true;
        media.indexed = false;
        addColumn(media);
        html = new app.orm.Column();
        html.name = "html";
        html.label = "html";
        html.type = 6;
        html.order = 8;
        html.direct = false;
        html.readOnly = true;
        html.indexed = false;
        addColumn(html);
        htmlCard = new app.orm.Column();
        htmlCard.name = "html_card";
        htmlCard.label = "html_card";
        htmlCard.type = 6;
        htmlCard.order = 8;
        htmlCard.direct = false;
        htmlCard.readOnly = true;
        htmlCard.indexed = false;
        addColumn(htmlCard);
        logo = new app.orm.Column();
        logo.name = "logo";
        logo.label = "logo";
        logo.type = 6;
        logo.order = 8;
        logo.direct = false;
        logo.readOnly = true;
        logo.indexed = false;
        addColumn(logo);
        favicon = new app.orm.Column();
        favicon.name = "favicon";
        favicon.label = "favicon";
        favicon.type = 6;
        favicon.order = 8;
        favicon.direct = false;
        favicon.readOnly = true;
        favicon.indexed = false;
        addColumn(favicon);
        thumbnail = new app.orm.Column();
        thumbnail.name = "thumbnail";
        thumbnail.label = "thumbnail";
        thumbnail.type = 6;
        thumbnail.order = 8;
        thumbnail.direct = false;
        thumbnail.readOnly = true;
        thumbnail.indexed = false;
        addColumn(thumbnail);
        // status has a type and order used by no other column here, and the end of this method
        // makes it the syncField.
        status = new app.orm.Column();
        status.name = "status";
        status.label = "status";
        status.type = 25;
        status.order = 6;
        status.direct = false;
        status.readOnly = true;
        status.indexed = false;
        addColumn(status);
        // The three user columns reuse the key column's type 3 but, unlike idField, are read-only,
        // not direct and not indexed.
        userAlta = new app.orm.Column();
        userAlta.name = "useralta";
        userAlta.label = "useralta";
        userAlta.type = 3;
        userAlta.order = 1;
        userAlta.direct = false;
        userAlta.readOnly = true;
        userAlta.indexed = false;
        addColumn(userAlta);
        userMod = new app.orm.Column();
        userMod.name = "usermod";
        userMod.label = "usermod";
        userMod.type = 3;
        userMod.order = 1;
        userMod.direct = false;
        userMod.readOnly = true;
        userMod.indexed = false;
        addColumn(userMod);
        userBaja = new app.orm.Column();
        userBaja.name = "userbaja";
        userBaja.label = "userbaja";
        userBaja.type = 3;
        userBaja.order = 1;
        userBaja.direct = false;
        userBaja.readOnly = true;
        userBaja.indexed = false;
        addColumn(userBaja);
        // The three fecha columns share type 1 and order 1 and are wired below as the created,
        // modified and deleted fields, in that order.
        fechaAlta = new app.orm.Column();
        fechaAlta.name = "fechaalta";
        fechaAlta.label = "fechaalta";
        fechaAlta.type = 1;
        fechaAlta.order = 1;
        fechaAlta.direct = false;
        fechaAlta.readOnly = true;
        fechaAlta.indexed = false;
        addColumn(fechaAlta);
        fechaMod = new app.orm.Column();
        fechaMod.name = "fechamod";
        fechaMod.label = "fechamod";
        fechaMod.type = 1;
        fechaMod.order = 1;
        fechaMod.direct = false;
        fechaMod.readOnly = true;
        fechaMod.indexed = false;
        addColumn(fechaMod);
        fechaBaja = new app.orm.Column();
        fechaBaja.name = "fechabaja";
        fechaBaja.label = "fechabaja";
        fechaBaja.type = 1;
        fechaBaja.order = 1;
        fechaBaja.direct = false;
        fechaBaja.readOnly = true;
        fechaBaja.indexed = false;
        addColumn(fechaBaja);
        // sin_version has the same settings as the fecha columns but is not assigned to any of the
        // tracking fields.
        sinVersion = new app.orm.Column();
        sinVersion.name = "sin_version";
        sinVersion.label = "sin_version";
        sinVersion.type = 1;
        sinVersion.order = 1;
        sinVersion.direct = false;
        sinVersion.readOnly = true;
        sinVersion.indexed = false;
        addColumn(sinVersion);
        // These four assignments must stay after the columns are created; moved above them, they
        // would copy null or the previous call's columns.
        createdField = fechaAlta;
        modifiedField = fechaMod;
        deletedField = fechaBaja;
        syncField = status;
    }

    @Override
    public final void defineRelations() {
        table = new app.orm.DbRelation();
        // Owner and related tables come from static instance fields read at call time, so a field
        // still null then leaves the relation with a null table.
        table.ownerTable = ContentCache.instance;
        table.relatedTable = SessionCache.instance;
        table.name = "document_parent";
        table.reverseName = "document_parent";
        table.kind = 1;
        table.onDelete = 5;
        // The cast requires database to be an AppDatabase, else ClassCastException; the document
        // table's oid is matched to this table's idField, one remote column to one local column.
        table.addRemoteColumn(((app.model.AppDatabase) database).documentTable.oid);
        table.addLocalColumn(idField);
        addRelation(table);
    }

    public final String extraClause() {
        // Adds nothing of its own: the clause is whatever the inherited orderClause builds.
        return orderClause();
    }
}
