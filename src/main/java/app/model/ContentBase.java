/*
 * Base record bound to GalleryTable.INSTANCE that reads url, owner, folder and target values from
 * its column map and lazily loads its shortcut rows. The shortcut list is keyed by getDocumentId,
 * which falls back to the cached related document when its own column is unset. Its Parcelable
 * creator rebuilds ImageItem instances.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.orm.ProjectIdField;
import app.orm.Record;

import java.util.ArrayList;

public abstract class ContentBase extends Record {

    public ContentBaseTable columns;
    public static final Parcelable.Creator<ImageItem> CREATOR;

    static {
        // Each parcel is read into a fresh ImageItem through readFromParcel, and newArray sizes an
        // ImageItem array.
        CREATOR = new Parcelable.Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel src) {
                ImageItem instance = new ImageItem();
                instance.readFromParcel(src);
                return instance;
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }

    public ContentBase() {
        super(GalleryTable.INSTANCE);
        // The cast needs the inherited table to be a ContentBaseTable; any other table makes
        // construction throw ClassCastException.
        this.columns = (ContentBaseTable) table;
    }

    public final ArrayList<ShortcutData> getShortCuts() {
        ArrayList<ShortcutData> relationList = getRelationList(columns.shortcuts);
        // Any non-null cached list, even an empty one, is returned without a query.
        if (relationList == null) {
            // Without a document id, an empty list is returned and nothing is cached.
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            // The load runs with transactional off, and the earlier flag is restored after
            // setRelationList caches the result.
            boolean wasTransactional = transactional;
            transactional = false;
            ShortcutTableBase shortcutTable = ShortcutTable.INSTANCE;
            relationList = shortcutTable.loadByColumn(shortcutTable.documentColumn, getDocumentId());
            setRelationList(columns.shortcuts, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    /**
     * The id comes from the documentId column. When that is unset it uses the cached document's
     * getDocumentId, which can itself fall back to that document's section. The cast requires a
     * ContentItem2.
     */
    public final Long getDocumentId() {
        ProjectIdField projectIdField = (ProjectIdField) values.get(columns.documentId);
        if (projectIdField == null) {
            Document document = (ContentItem2) getRelation(columns.document);
            if (document != null) {
                return document.getDocumentId();
            }
            return null;
        }
        return projectIdField.getId();
    }

    public final String getUrl() {
        return (String) this.values.get(columns.url);
    }

    public final Long getOwnerId() {
        return (Long) this.values.get(columns.ownerId);
    }

    public final Long getFolderId() {
        return (Long) this.values.get(columns.folderId);
    }

    public final Long getTargetId() {
        return (Long) this.values.get(columns.targetId);
    }

}
