/*
 * Abstract record bound to SessionCache.instance that keeps one document's column values in a map
 * and resolves its related rows. Most list getters return a cached relation list when one is
 * present. When getDocumentId is null they return an empty list (null for question categories).
 * Otherwise they load rows for that id with transactional switched off and cache the result. The
 * relation add and set methods change the cached relations and call putRelation only while
 * transactional is set. getDocumentId reads the oid column or the owning section, so
 * setFolderParent changes the key every relation lookup uses.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.orm.Column;
import app.orm.ProjectIdField;
import app.orm.Record;
import query.AvatarLoadCallback;
import types.DocumentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public abstract class Document extends Record {

    /**
     * The inherited table cast to DocumentTable; each typed accessor picks its map key from it.
     */
    public DocumentTable columns;
    /** The same table and values under the names the document subclasses use. */
    public DocumentTable keys;
    /**
     * Refers to the same map as the inherited values, so a put through either name changes the
     * same record state.
     */
    public java.util.HashMap<Column, Object> properties;
    /**
     * Category cache for getQuestionCategories, separate from the cached link rows; null means not
     * built yet, and attachQuestionCategory appends to it directly.
     */
    public ArrayList<Category> questionCategories;
    /** The learning path this document is shown in, when opened from one. */
    public DocumentPath path;
    /**
     * Parcels are always read back as ContentItem2 instances (the document table's rows), filled
     * by readFromParcel.
     */
    public static final Parcelable.Creator<ContentItem2> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<ContentItem2>() {
            @Override
            public ContentItem2 createFromParcel(Parcel src) {
                ContentItem2 instance = new ContentItem2();
                instance.readFromParcel(src);
                return instance;
            }

            @Override
            public ContentItem2[] newArray(int size) {
                return new ContentItem2[size];
            }
        };
    }

    public Document() {
        super(SessionCache.instance);
        // The cast needs the inherited table to be a DocumentTable, otherwise construction throws
        // ClassCastException.
        this.columns = (DocumentTable) table;
        keys = columns;
        properties = values;
    }

    public final ArrayList<OwnGame> getOwnGames() {
        ArrayList<OwnGame> relationList = getRelationList(columns.ownGame);
        // Any non-null cached list, even an empty one, is returned as is; only a missing list
        // leads to a query.
        if (relationList == null) {
            // With no document id nothing can match, so an empty list is returned without being
            // cached.
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            // transactional is off while the loaded list is cached, so the load does not take the
            // putRelation path the add methods use; the saved flag is put back at the end.
            boolean wasTransactional = transactional;
            transactional = false;
            OwnGameTable ownGameTable = OwnGameTable.instance;
            Column documentColumn = ownGameTable.documentColumn;
            // The id is passed as a bound string argument, while the table name, column names and
            // extraClause text are formatted into the SQL.
            Long documentId = getDocumentId();
            ArrayList<OwnGame> loaded = new ArrayList<>();
            // rows whose state column is 'D' are skipped
            Cursor cursor = ownGameTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                    ownGameTable.tableName, documentColumn.name, ownGameTable.stateColumn.name, "D", ownGameTable.extraClause()),
                    new String[]{documentId.toString()});
            try {
                while (cursor.moveToNext()) {
                    OwnGame ownGame = null;
                    // A row without a key value still adds a null entry, so the list size equals
                    // the number of rows returned and entries can be null.
                    if (ownGameTable.hasKeyValue(cursor, null)) {
                        ownGame = new OwnGame();
                        ownGameTable.readValues(ownGame, cursor, null);
                    }
                    loaded.add(ownGame);
                }
                // The list is adopted only after every row has been read, so an exception discards
                // the partial list and the method returns null.
                relationList = loaded;
            } catch (Exception e) {
                // a failed read leaves the relation null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The result is cached whatever it is, null included, before the flag is restored.
            setRelationList(columns.ownGame, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    /**
     * Follows the steps of getOwnGames against PollTable.instance, building an OwnPoll for each
     * keyed row.
     */
    public final ArrayList<OwnPoll> getOwnPolls() {
        ArrayList<OwnPoll> relationList = getRelationList(columns.ownPoll);
        if (relationList == null) {
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            boolean wasTransactional = transactional;
            transactional = false;
            PollTable pollTable = PollTable.instance;
            Column documentColumn = pollTable.documentColumn;
            Long documentId = getDocumentId();
            ArrayList<OwnPoll> loaded = new ArrayList<>();
            Cursor cursor = pollTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                    pollTable.tableName, documentColumn.name, pollTable.stateColumn.name, "D", pollTable.extraClause()),
                    new String[]{documentId.toString()});
            try {
                while (cursor.moveToNext()) {
                    OwnPoll poll = null;
                    if (pollTable.hasKeyValue(cursor, null)) {
                        poll = new OwnPoll();
                        pollTable.readValues(poll, cursor, null);
                    }
                    loaded.add(poll);
                }
                relationList = loaded;
            } catch (Exception e) {
                // a failed read leaves the relation null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            setRelationList(columns.ownPoll, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    /**
     * Same rules as getOwnGames, reading the rows of DeleteRule.instance.
     */
    public final ArrayList<OwnTestRecord> getOwnTests() {
        ArrayList<OwnTestRecord> relationList = getRelationList(columns.ownTest);
        if (relationList == null) {
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            boolean wasTransactional = transactional;
            transactional = false;
            DeleteRule testTable = DeleteRule.instance;
            Column documentColumn = testTable.documentColumn;
            Long documentId = getDocumentId();
            ArrayList<OwnTestRecord> loaded = new ArrayList<>();
            Cursor cursor = testTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                    testTable.tableName, documentColumn.name, testTable.stateColumn.name, "D", testTable.extraClause()),
                    new String[]{documentId.toString()});
            try {
                while (cursor.moveToNext()) {
                    OwnTestRecord test = null;
                    if (testTable.hasKeyValue(cursor, null)) {
                        // Every keyed row is built as a ChallengeConfig, so each non-null entry in
                        // this list has that runtime type.
                        test = new ChallengeConfig();
                        testTable.readValues(test, cursor, null);
                    }
                    loaded.add(test);
                }
                relationList = loaded;
            } catch (Exception e) {
                // a failed read leaves the relation null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            setRelationList(columns.ownTest, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    public final ArrayList<Category> getQuestionCategories() {
        // The Category list is built once and then returned as is from the field, whatever later
        // happens to the cached link rows; attachQuestionCategory keeps it in step by appending
        // itself.
        if (this.questionCategories == null) {
            ArrayList<DocumentQuestionCategory> relationList = getRelationList(columns.questionCategories);
            if (relationList == null) {
                // Unlike the other list getters, a missing id yields null rather than an empty
                // list, and nothing is cached.
                if (getDocumentId() == null) {
                    return null;
                }
                boolean wasTransactional = transactional;
                transactional = false;
                ArrayList<Category> loaded;
                if (getDocumentId() != null) {
                    AppDatabase database = (AppDatabase) Document.this.table.database;
                    QuestionCategoryBase categoryTable = database.categoryTable;
                    QuestionCategoryTable worldRelationTable = database.questionCategoryTable;
                    // The query joins categoryTable's documentQuestionCategories and filters on
                    // questionCategoryTable's document column equal to the id; loadAll returns the
                    // matching categories.
                    AvatarLoadCallback query = new AvatarLoadCallback(categoryTable);
                    query.join(categoryTable.documentQuestionCategories);
                    query.whereEquals(worldRelationTable.documentColumn, getDocumentId());
                    loaded = categoryTable.loadAll(query);
                } else {
                    loaded = null;
                }
                // The loaded categories go into the field only; the link relation list stays
                // uncached.
                this.questionCategories = loaded;
                transactional = wasTransactional;
            } else {
                // Built from cached link rows instead of the database, skipping links without a
                // category: links to category 7, to none and to category 9 give the categories 7
                // and 9.
                this.questionCategories = new ArrayList<>();
                Iterator<DocumentQuestionCategory> it = relationList.iterator();
                while (it.hasNext()) {
                    DocumentQuestionCategory next = it.next();
                    if (next.getQuestionCategory() != null) {
                        this.questionCategories.add(next.getQuestionCategory());
                    }
                }
            }
        }
        return this.questionCategories;
    }

    public final void addComment(CommentItem comment) {
        // When no list is cached, an empty one is created and cached before the append, so the
        // comment becomes its only entry.
        ArrayList items = getRelationList(columns.hasComment);
        if (items == null) {
            items = new ArrayList();
            setRelationList(columns.hasComment, items);
        }
        items.add(comment);
        // Only while transactional does the whole list go to putRelation under the name
        // has_comment; otherwise the change lives in the cached list alone.
        if (transactional) {
            putRelation("has_comment", items);
        }
    }

    public final void addContentExternal(ContentItem contentItem) {
        // When the list is created here, a later getContentExternals sees it as cached and does
        // not query, so it lists only items added this way.
        ArrayList items = getRelationList(columns.contentExternal);
        if (items == null) {
            items = new ArrayList();
            setRelationList(columns.contentExternal, items);
        }
        items.add(contentItem);
        if (transactional) {
            putRelation("content_external", items);
        }
    }

    /**
     * Same append-then-putRelation pattern, on the authors relation that getAuthors loads and
     * caches.
     */
    public final void addAuthor(Author author) {
        ArrayList items = getRelationList(this.columns.authors);
        if (items == null) {
            items = new ArrayList();
            setRelationList(this.columns.authors, items);
        }
        items.add(author);
        if (transactional) {
            putRelation("authors", items);
        }
    }

    public final void addOwnPoll(OwnPoll poll) {
        // Shares columns.ownPoll with getOwnPolls, and a list created here is cached, so
        // getOwnPolls will return it instead of loading.
        ArrayList items = getRelationList(this.columns.ownPoll);
        if (items == null) {
            items = new ArrayList();
            setRelationList(this.columns.ownPoll, items);
        }
        items.add(poll);
        if (transactional) {
            putRelation("own_poll", items);
        }
    }

    /**
     * Appends to the cached link rows only; the questionCategories field that
     * getQuestionCategories returns once built is not touched here.
     */
    public final void addQuestionCategoryLink(DocumentQuestionCategory link) {
        ArrayList items = getRelationList(columns.questionCategories);
        if (items == null) {
            items = new ArrayList();
            setRelationList(columns.questionCategories, items);
        }
        items.add(link);
        if (transactional) {
            putRelation("documentQuestionCategories", items);
        }
    }

    /**
     * Appends to the hasGallery list that getGalleries loads and caches, with the same
     * transactional rule.
     */
    public final void addImage(ImageItem image) {
        ArrayList items = getRelationList(columns.hasGallery);
        if (items == null) {
            items = new ArrayList();
            setRelationList(columns.hasGallery, items);
        }
        items.add(image);
        if (transactional) {
            putRelation("has_gallery", items);
        }
    }

    /**
     * Adds the category to the cached Category list, then adds a link row between this document
     * and the category: an existing link from the category's link rows when one names this
     * document, or else a new one.
     */
    public final void attachQuestionCategory(Category questionCategory) {
        boolean exists = false;
        ArrayList<DocumentQuestionCategory> categories;
        if (this.questionCategories == null) {
            this.questionCategories = new ArrayList<>();
        }
        // The category is appended before any check, so attaching the same category twice lists it
        // twice.
        this.questionCategories.add(questionCategory);
        // The category's own cached link rows are used when present; otherwise they are loaded by
        // category id with the category's transactional flag off and cached on the category.
        categories = questionCategory.getRelationList(questionCategory.columns.documentQuestionCategories);
        if (categories == null) {
            if (questionCategory.getQuestionCategoryId() == null) {
                // A category without an id gets an empty list, which is not cached on it, so no
                // existing link can be found.
                categories = new ArrayList<>();
            } else {
                boolean wasTransactional = questionCategory.transactional;
                questionCategory.transactional = false;
                DocumentQuestionCategoryTable linkTable = DocumentQuestionCategoryTable.instance;
                Column categoryColumn = linkTable.questionCategoryColumn;
                Long categoryId = questionCategory.getQuestionCategoryId();
                ArrayList<DocumentQuestionCategory> loaded = new ArrayList<>();
                // Unlike the document getters, this filters the link table on its category column,
                // finding every document linked to the category.
                Cursor cursor = linkTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                        linkTable.tableName, categoryColumn.name, linkTable.stateColumn.name, "D", linkTable.extraClause()),
                        new String[]{categoryId.toString()});
                try {
                    while (cursor.moveToNext()) {
                        DocumentQuestionCategory link = null;
                        if (linkTable.hasKeyValue(cursor, null)) {
                            link = new DocumentQuestionCategory();
                            linkTable.readValues(link, cursor, null);
                        }
                        loaded.add(link);
                    }
                    categories = loaded;
                } catch (Exception e) {
                    // a failed read leaves the relation null
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                questionCategory.setRelationList(questionCategory.columns.documentQuestionCategories, categories);
                questionCategory.transactional = wasTransactional;
            }
        }
        Iterator<DocumentQuestionCategory> it = categories.iterator();
        while (it.hasNext()) {
            DocumentQuestionCategory documentQuestionCategory = it.next();
            // Only the first link whose document id equals this document's is reused; when this
            // document has no id none matches, so a new link is always built.
            if (getDocumentId() != null && getDocumentId().equals(documentQuestionCategory.getDocumentId())) {
                addQuestionCategoryLink(documentQuestionCategory);
                exists = true;
                break;
            }
        }
        if (exists) {
            return;
        }
        // The new link gets both ids and caches both objects; the ids may be null for unsaved
        // records.
        DocumentQuestionCategory documentQuestionCategory2 = new DocumentQuestionCategory();
        // This cast requires the runtime object to be a ContentItem2; any other Document
        // subclass throws ClassCastException here.
        Document document = (ContentItem2) this;
        documentQuestionCategory2.setDocumentId(document.getDocumentId());
        // putRelation runs only when the new link itself is transactional, while setRelationList
        // caches the document either way.
        if (documentQuestionCategory2.transactional) {
            documentQuestionCategory2.putRelation("document", document);
        }
        documentQuestionCategory2.setRelationList(documentQuestionCategory2.columns.document, document);
        // Same rule for the category: its id is stored, putRelation depends on the link's flag and
        // the object is cached.
        documentQuestionCategory2.setCategoryId(questionCategory.getQuestionCategoryId());
        if (documentQuestionCategory2.transactional) {
            documentQuestionCategory2.putRelation("questionCategory", questionCategory);
        }
        documentQuestionCategory2.setRelationList(documentQuestionCategory2.columns.questionCategory, questionCategory);
        // The new link joins this document's link rows, through the same transactional rule as any
        // other link.
        addQuestionCategoryLink(documentQuestionCategory2);
    }

    public final void addShortCut(ShortcutData shortcut) {
        // Appends to the hasShortcut list that getShortCuts in this class loads, under the
        // relation name has_shortCut.
        ArrayList items = getRelationList(columns.hasShortcut);
        if (items == null) {
            items = new ArrayList();
            setRelationList(columns.hasShortcut, items);
        }
        items.add(shortcut);
        if (transactional) {
            putRelation("has_shortCut", items);
        }
    }

    /**
     * Same load-and-cache rules as getOwnGames, written with early returns; the raw cached list is
     * returned as ArrayList<Author> without a check of its entries.
     */
    public final ArrayList<Author> getAuthors() {
        ArrayList relationList = getRelationList(columns.authors);
        if (relationList != null) {
            return relationList;
        }
        if (getDocumentId() == null) {
            return new ArrayList<>();
        }
        boolean wasTransactional = transactional;
        transactional = false;
        AuthorTable authorTable = AuthorTable.instance;
        Column documentColumn = authorTable.documentColumn;
        Long documentId = getDocumentId();
        ArrayList<Author> loaded = new ArrayList<>();
        Cursor cursor = authorTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                authorTable.tableName, documentColumn.name, authorTable.stateColumn.name, "D", authorTable.extraClause()),
                new String[]{documentId.toString()});
        try {
            while (cursor.moveToNext()) {
                Author author = null;
                if (authorTable.hasKeyValue(cursor, null)) {
                    author = new Author();
                    authorTable.readValues(author, cursor, null);
                }
                loaded.add(author);
            }
            relationList = loaded;
        } catch (Exception e) {
            // a failed read leaves the relation null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only after a load attempt: a failed read reaches here with relationList null,
        // which is cached and returned.
        setRelationList(columns.authors, relationList);
        transactional = wasTransactional;
        return relationList;
    }
    /**
     * Same steps as getOwnGames against ContentExternalTable.instance, with a ContentItem for each
     * keyed row.
     */
    public final ArrayList<ContentItem> getContentExternals() {
        ArrayList<ContentItem> relationList;
        relationList = getRelationList(columns.contentExternal);
        if (relationList == null) {
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            boolean wasTransactional = transactional;
            transactional = false;
            ContentExternalTable contentTable = ContentExternalTable.instance;
            Column documentColumn = contentTable.documentColumn;
            Long documentId = getDocumentId();
            ArrayList<ContentItem> loaded = new ArrayList<>();
            Cursor cursor = contentTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                    contentTable.tableName, documentColumn.name, contentTable.stateColumn.name, "D", contentTable.extraClause()),
                    new String[]{documentId.toString()});
            try {
                while (cursor.moveToNext()) {
                    ContentItem contentItem = null;
                    if (contentTable.hasKeyValue(cursor, null)) {
                        contentItem = new ContentItem();
                        contentTable.readValues(contentItem, cursor, null);
                    }
                    loaded.add(contentItem);
                }
                relationList = loaded;
            } catch (Exception e) {
                // a failed read leaves the relation null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            setRelationList(columns.contentExternal, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    public final void setFolderParent(Folder parent) {
        // Setting or clearing the parent writes the oid column through setFolderParentId; since
        // getDocumentId reads oid, this also changes the id every relation getter queries with.
        if (parent == null) {
            setFolderParentId(null);
        } else {
            setFolderParentId(parent.getFolderId());
        }
        if (transactional) {
            // putRelation runs only while transactional, and the folder object, or null, is cached
            // under folderParent either way.
            putRelation("folder_parent", parent);
        }
        setRelationList(columns.folderParent, parent);
    }

    public final void setGames(ArrayList<Game> games) {
        // Replaces the cached game list with the given one, null included, after putRelation when
        // transactional.
        if (transactional) {
            putRelation("game", games);
        }
        setRelationList(columns.game, games);
    }

    public final Folder getFolderParent() {
        // The cached folder is kept only while its folder id equals getDocumentId; on a mismatch
        // it is dropped and the folder is fetched again.
        Folder folder = (Folder) getRelation(columns.folderParent);
        Long documentId = getDocumentId();
        if (folder != null) {
            if (folder.getFolderId().equals(documentId)) {
                return folder;
            }
            setRelationList(columns.folderParent, null);
        }
        if (documentId == null) {
            return null;
        }
        // The folder is looked up by the document id itself: an id of 12 fetches FolderTable's
        // entry for 12, and the result, null included, is cached under folderParent.
        Folder folder2 = (Folder) FolderTable.instance.findById(documentId);
        setRelationList(columns.folderParent, folder2);
        return folder2;
    }

    public final ArrayList<Game> getGames() {
        ArrayList<Game> relationList = getRelationList(columns.game);
        if (relationList == null) {
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            boolean wasTransactional = transactional;
            transactional = false;
            GameTableBase gameTable = GameTable.instance;
            // Loads through loadByColumn on the game table's document column rather than the raw
            // query the other getters build.
            relationList = gameTable.loadByColumn(gameTable.documentColumn, getDocumentId());
            setRelationList(columns.game, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    public final ArrayList<ImageItem> getGalleries() {
        // Same steps as getOwnGames against GalleryTable.instance, with an ImageItem for each
        // keyed row.
        ArrayList<ImageItem> relationList = getRelationList(columns.hasGallery);
        if (relationList == null) {
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            boolean wasTransactional = transactional;
            transactional = false;
            GalleryTable galleryTable = GalleryTable.instance;
            Column documentColumn = galleryTable.documentColumn;
            Long documentId = getDocumentId();
            ArrayList<ImageItem> loaded = new ArrayList<>();
            Cursor cursor = galleryTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                    galleryTable.tableName, documentColumn.name, galleryTable.stateColumn.name, "D", galleryTable.extraClause()),
                    new String[]{documentId.toString()});
            try {
                while (cursor.moveToNext()) {
                    ImageItem image = null;
                    if (galleryTable.hasKeyValue(cursor, null)) {
                        image = new ImageItem();
                        galleryTable.readValues(image, cursor, null);
                    }
                    loaded.add(image);
                }
                relationList = loaded;
            } catch (Exception e) {
                // a failed read leaves the relation null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            setRelationList(columns.hasGallery, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    public final ArrayList<ShortcutData> getShortCuts() {
        // Reads the hasShortcut relation and ShortcutTable.instance, whereas
        // ContentBase.getShortCuts uses its shortcuts column and ShortcutTable.INSTANCE.
        ArrayList<ShortcutData> relationList = getRelationList(columns.hasShortcut);
        if (relationList == null) {
            if (getDocumentId() == null) {
                return new ArrayList<>();
            }
            boolean wasTransactional = transactional;
            transactional = false;
            ShortcutTableBase shortcutTable = ShortcutTable.instance;
            relationList = shortcutTable.loadByColumn(shortcutTable.documentColumn, getDocumentId());
            setRelationList(columns.hasShortcut, relationList);
            transactional = wasTransactional;
        }
        return relationList;
    }

    public final void setLastComment(CommentItem comment) {
        // The id is set first, which also clears the cached comment, and then the given comment is
        // cached, so both end up describing the same comment.
        if (comment == null) {
            setLastCommentId(null);
        } else {
            setLastCommentId(comment.getCommentId());
        }
        if (transactional) {
            putRelation("last_comment", comment);
        }
        setRelationList(columns.lastComment, comment);
    }

    public final void setLastCommentId(Long id) {
        // A non-null id is wrapped in a ProjectIdField tied to CommentTable.instance; clearing the
        // cached comment makes getLastComment fetch the one for the new id.
        this.values.put(columns.lastCommentId, id == null ? null : new ProjectIdField(id, CommentTable.instance));
        setRelationList(columns.lastComment, null);
    }

    public final void setFolderParentId(Long folderParentId) {
        // The id is wrapped with SectionTable.instance and written to oid, the column
        // getDocumentId reads first; the cached owning section is cleared, so clearing the id also
        // drops the section getDocumentId would fall back to.
        this.values.put(columns.oid, folderParentId == null ? null : new ProjectIdField(folderParentId, SectionTable.instance));
        setRelationList(columns.ownedBySection, null);
    }

    public final void setOwnGames(ArrayList<OwnGame> ownGames) {
        // Replaces the cached own-game list that getOwnGames returns, after putRelation when
        // transactional.
        if (transactional) {
            putRelation("own_game", ownGames);
        }
        setRelationList(columns.ownGame, ownGames);
    }

    public final void setOwnTests(ArrayList<OwnTestRecord> ownTests) {
        // Same for the ownTest relation read by getOwnTests.
        if (transactional) {
            putRelation("own_test", ownTests);
        }
        setRelationList(columns.ownTest, ownTests);
    }

    public final CommentItem getLastComment() {
        Long lastCommentId;
        CommentItem commentItem = (CommentItem) getRelation(columns.lastComment);
        // The id comes from the lastCommentId column, or, when that is unset, from the cached
        // comment itself, which then always matches.
        ProjectIdField projectIdField = (ProjectIdField) this.values.get(columns.lastCommentId);
        if (projectIdField == null) {
            commentItem = (CommentItem) getRelation(columns.lastComment);
            lastCommentId = commentItem != null ? commentItem.getCommentId() : null;
        } else {
            lastCommentId = projectIdField.getId();
        }
        if (commentItem != null) {
            // Equal ids, or both null, keep the cached comment; with id 5 stored and a cached
            // comment of id 3, the cache is cleared and comment 5 is fetched.
            if (lastCommentId == null ? commentItem.getCommentId() == null : lastCommentId.equals(commentItem.getCommentId())) {
                return commentItem;
            }
            setRelationList(columns.lastComment, null);
        }
        if (lastCommentId == null) {
            return null;
        }
        // The fetched comment, null included, is cached under lastComment.
        commentItem = (CommentItem) CommentTable.instance.findById(lastCommentId);
        setRelationList(columns.lastComment, commentItem);
        return commentItem;
    }

 /**
  * Each accessor from here reads or writes one map entry, cast to its declared type: an unset
  * column gives null, and a stored value of another type throws ClassCastException.
  */
 public final Double getScore() {
     return (Double) this.values.get(columns.minimumQualification);
 }

 public final String getTitle() {
     return (String) this.values.get(columns.name);
 }

 /**
  * Reads the pathId column, the one setDescription writes.
  */
 public final String getDescription() {
     return (String) this.values.get(columns.pathId);
 }

 /**
  * Reads ratingAmount, which setCreatedTime writes.
  */
 public final Long getCreatedTime() {
     return (Long) this.values.get(columns.ratingAmount);
 }

 public final Float getProgress() {
     return (Float) this.values.get(columns.ratingAverage);
 }

 public final Boolean getEnabled() {
     return (Boolean) this.values.get(columns.requiresFileUpload);
 }

 /**
  * Reads the tags column, the same one getTags returns.
  */
 public final String getThumbnailUrl() {
     return (String) this.values.get(columns.tags);
 }

 /**
  * Reads testPoints, the same column as getAwardedPoints.
  */
 public final Long getUpdatedTime() {
     return (Long) this.values.get(columns.testPoints);
 }

 /**
  * getPageCount and getViewCount read the remaining and total completable time, which isInProgress
  * compares.
  */
 public final Integer getPageCount() {
     return (Integer) this.values.get(columns.timeCompletableRemaining);
 }

 public final Integer getViewCount() {
     return (Integer) this.values.get(columns.timeCompletableTotal);
 }

 /**
  * Reads totalComments, which setOwnerId writes.
  */
 public final Long getOwnerId() {
     return (Long) this.values.get(columns.totalComments);
 }

 public final Long getStartTime() {
     return (Long) this.values.get(columns.totalFavourites);
 }

 public final Long getEndTime() {
     return (Long) this.values.get(columns.totalLikes);
 }

 /**
  * Reads tries, the same column getUsedTries and getRemainingAttempts use; setSortOrder writes it.
  */
 public final Long getSortOrder() {
     return (Long) this.values.get(columns.tries);
 }

 public final String getSubtitle() {
     return (String) this.values.get(columns.type);
 }

 /**
  * Reads bgColor, the same column as getBackgroundHex.
  */
 public final String getName() {
     return (String) this.values.get(columns.bgColor);
 }

 public final String getNote() {
     return (String) this.values.get(columns.instructions);
 }

 /**
  * Reads the url column, which setLabel writes, while getUrl reads htmlZip.
  */
 public final String getLabel() {
     return (String) this.values.get(columns.url);
 }

 public final Boolean getEnabledFlag() {
     return (Boolean) this.values.get(columns.commented);
 }

 public final Integer getLevel() {
     return (Integer) this.values.get(columns.userRating);
 }

 /**
  * Reads completedPoints; the folder relation is keyed by oid through setFolderParentId instead.
  */
 public final Long getFolderId() {
     return (Long) this.values.get(columns.completedPoints);
 }

 public final Long getSourceId() {
     return (Long) this.values.get(columns.visualizations);
 }

 /**
  * Reads width, the same column as getImageWidth.
  */
 public final Long getTargetId() {
     return (Long) this.values.get(columns.width);
 }

 public final Date getCreatedDate() {
     return (Date) this.values.get(columns.createdAt);
 }

 public final Date getDeadline() {
     return (Date) this.values.get(columns.date);
 }

 /**
  * Writes the icon column, which getSummary and getImageUrl read.
  */
 public final void setSummary(String summary) {
     this.values.put(columns.icon, summary);
 }

 public final Long getCreatorId() {
     return (Long) this.values.get(columns.docId);
 }

 public final void setCaption(String caption) {
     this.values.put(columns.iconType, caption); // the type icon (icon_type): label holds a task's place
 }

 /**
  * Writes isCompleted, the column setCompleted also writes and isCompleted reads.
  */
 public final void setVisible(Boolean visible) {
     this.values.put(columns.isCompleted, visible);
 }

 /**
  * Writes isFavourite, read back by getAvailable and isFavorite.
  */
 public final void setAvailable(Boolean available) {
     this.values.put(columns.isFavourite, available);
 }

 /**
  * Writes isNew, read back by getPinned and isNew.
  */
 public final void setPinned(Boolean pinned) {
     this.values.put(columns.isNew, pinned);
 }

 /**
  * Reads hasQuestions, one of the two columns isPlayable checks.
  */
 public final Boolean getBookmarked() {
     return (Boolean) this.values.get(columns.hasQuestions);
 }

 public final void setLocked(Boolean locked) {
     this.values.put(columns.isRead, locked);
 }

 public final void setArchived(Boolean archived) {
     this.values.put(columns.isShared, archived);
 }

 /**
  * Reads hasTest, the column isSubmittable checks.
  */
 public final Boolean getFavorite() {
     return (Boolean) this.values.get(columns.hasTest);
 }

 /**
  * Reads height, the same column as getImageHeight.
  */
 public final Long getExpireTime() {
     return (Long) this.values.get(columns.height);
 }

 public final String getUrl() {
     return (String) this.values.get(columns.htmlZip);
 }

 public final void setLiked(Boolean liked) {
     this.values.put(columns.liked, liked);
 }

 public final String getSummary() {
     return (String) this.values.get(columns.icon);
 }

 public final void setTitle(String str) {
        this.values.put(columns.name, str);
    }

 public final Integer getStatus() {
     return (Integer) this.values.get(columns.iconSize);
 }

 /**
  * getCaption and getIconUrl both read iconType, the column setCaption writes.
  */
 public final String getCaption() {
     return (String) this.values.get(columns.iconType);
 }

 public final Integer getVersion() {
     return (Integer) this.values.get(columns.iconTypeSize);
 }

 public final Boolean getAvailable() {
     return (Boolean) this.values.get(columns.isFavourite);
 }

 public final void setDescription(String str) {
        this.values.put(columns.pathId, str);
    }

 public final Boolean getPinned() {
     return (Boolean) this.values.get(columns.isNew);
 }

 public final void setCreatedTime(Long time) {
     this.values.put(columns.ratingAmount, time);
 }

 public final Boolean getLocked() {
     return (Boolean) this.values.get(columns.isRead);
 }

 public final void setProgress(Float percent) {
     this.values.put(columns.ratingAverage, percent);
 }

 public final Boolean getArchived() {
     return (Boolean) this.values.get(columns.isShared);
 }

 public final void setRank(Integer rank) {
     this.values.put(columns.size, rank);
 }

 /**
  * Reads label, the same column getLocation returns with null mapped to an empty string.
  */
 public final String getAlias() {
     return (String) this.values.get(columns.label);
 }

 public final void setPageCount(Integer pages) {
     this.values.put(columns.timeCompletableRemaining, pages);
 }

 public final void setOwnerId(Long id) {
     this.values.put(columns.totalComments, id);
 }

 /**
  * Reads latitude, the same column as getLatitude.
  */
 public final Double getRating() {
     return (Double) this.values.get(columns.latitude);
 }

 public final void setSortOrder(Long sort) {
     this.values.put(columns.tries, sort);
 }

 public final Boolean getLiked() {
     return (Boolean) this.values.get(columns.liked);
 }

 public final void setSubtitle(String subtitle) {
     this.values.put(columns.type, subtitle);
 }

 public final String getIconUrl() {
     return (String) this.values.get(columns.iconType);
 }

 public final void setLabel(String str) {
     this.values.put(columns.url, str);
 }

 public final Long getParentId() {
     return (Long) this.values.get(columns.parentOid);
 }

 public final void setLevel(Integer level) {
     this.values.put(columns.userRating, level);
 }

 /**
  * Reads mediaDuration, the same column as getDuration.
  */
 public final Long getStartId() {
     return (Long) this.values.get(columns.mediaDuration);
 }

 public final void setSourceId(Long id) {
     this.values.put(columns.visualizations, id);
 }

    public final Long getDocumentId() {
        // oid is read first, the column setFolderParentId writes; without it the id of the cached
        // owning section is used, and ContentBase.getDocumentId reaches this method through its
        // cached document.
        ProjectIdField projectIdField = (ProjectIdField) values.get(columns.oid);
        if (projectIdField == null) {
            Section section = (Section) getRelation(columns.ownedBySection);
            if (section != null) {
                return section.getSectionId();
            }
            return null;
        }
        return projectIdField.getId();
    }


    /** The document's server id (doc_id). */
    public final Long getId() {
        // Separate from getDocumentId: relation getters key on getDocumentId, not on this id
        // column.
        return (Long) values.get(columns.id);
    }

    /** The document's kind, from its type name. */
    public abstract DocumentType getType();

    /** Whether the document counts as done or open for the user (see ContentItem2). */
    public abstract Boolean isAvailable();

    /** Whether the document's files are on the device. */
    public abstract boolean isCached();

    /** The duration shown for the document ("" when it has none). */
    public abstract String getDurationText();

    /** The media's duration in milliseconds (media_duration). */
    public final Long getDuration() {
        return (Long) values.get(columns.mediaDuration);
    }

    /** The document's tags, comma separated. */
    public final String getTags() {
        return (String) values.get(columns.tags);
    }

    public final boolean isCompleted() {
        // Only a stored Boolean.TRUE counts; null or false gives false.
        return Boolean.TRUE.equals(values.get(columns.isCompleted));
    }

    public final void setCompleted(boolean completed) {
        // The primitive is boxed to a Boolean, so isCompleted afterwards reflects it exactly.
        values.put(columns.isCompleted, completed);
    }

    /** When the user completed the document (completed_time). */
    public final Long getCompletionDate() {
        return (Long) values.get(columns.completedTime);
    }

    public final void setCompletionDate(Long time) {
        values.put(columns.completedTime, time);
    }

    /** Pairs getStatus (the icon_size column). */
    public final void setStatus(Integer status) {
        values.put(columns.iconSize, status);
    }

    /**
     * The document carries a documentation game: questions (has_questions) or a graded test
     * (has_test) on a content that is not itself a game, test or poll.
     */
    public final boolean isPlayable() {
        // Either column holding TRUE is enough; getBookmarked and getFavorite read these same two
        // columns.
        return Boolean.TRUE.equals(values.get(columns.hasQuestions)) || Boolean.TRUE.equals(values.get(columns.hasTest));
    }

    /** The document limits how many times it can be played (maximum_tries above 0). */
    public final boolean hasAttemptLimit() {
        Long maximum = (Long) values.get(columns.maximumTries);
        // The cast needs a stored Long; a maximum of 0, a negative one or none returns false.
        return maximum != null && maximum > 0;
    }

    /** Attempts left: maximum_tries minus tries, never below 0. */
    public final Long getRemainingAttempts() {
        Long maximum = (Long) values.get(columns.maximumTries);
        Long tries = (Long) values.get(columns.tries);
        // Unset values count as 0 and the difference is clamped: maximum 5 with 2 tries gives 3,
        // maximum 3 with 5 tries gives -2 and then 0, and no maximum with 2 tries gives 0.
        long left = (maximum == null ? 0 : maximum) - (tries == null ? 0 : tries);
        return Math.max(0L, left);
    }

    /** The documentation game is a graded test whose result is sent (has_test). */
    public final boolean isSubmittable() {
        return Boolean.TRUE.equals(values.get(columns.hasTest));
    }

    /** The question category the document's game takes its colours from; null without one. */
    public final Category getColorScheme() {
        // The first call may run the category query through getQuestionCategories; the first
        // category in the list wins.
        ArrayList<Category> categories = getQuestionCategories();
        return categories == null || categories.isEmpty() ? null : categories.get(0);
    }


    /** The cover image url (the icon). */
    public final String getImageUrl() {
        // Reads the icon column through getSummary, the value setSummary writes.
        return getSummary();
    }

    /** The cover image's width in pixels (0 without dimensions). */
    public final Long getImageWidth() {
        return (Long) values.get(columns.width);
    }

    /** The cover image's height in pixels (0 without dimensions). */
    public final Long getImageHeight() {
        return (Long) values.get(columns.height);
    }

    /** The background colour code (bg_color); empty when the document has none. */
    public final String getBackgroundHex() {
        return (String) values.get(columns.bgColor);
    }

    /** The background colour; black when the document has none or it can't be read. */
    public final int getBackgroundColor() {
        String code = getBackgroundHex();
        if (code == null || code.isEmpty()) {
            return android.graphics.Color.BLACK;
        }
        try {
            // A code without a leading # gets one prefixed, so ff8800 and #ff8800 are parsed the
            // same; only IllegalArgumentException falls back to black, and other exceptions
            // propagate.
            return colors.ColorParser.parse(code.startsWith("#") ? code : "#" + code);
        } catch (IllegalArgumentException e) {
            return android.graphics.Color.BLACK;
        }
    }

    /** A dark background (by its luminance) asks for light controls. */
    public final boolean isDarkTheme() {
        String code = getBackgroundHex();
        // A missing code means a light theme, whereas a code whose parse throws
        // IllegalArgumentException becomes black and so counts as dark.
        if (code == null || code.isEmpty()) {
            return false;
        }
        int color = getBackgroundColor();
        // Channels are weighted 0.299, 0.587 and 0.114 and scaled to 0..1: pure red gives 0.299
        // and is dark, pure green gives 0.587 and is light, white gives 1.0.
        double luminance = (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color)
                + 0.114 * android.graphics.Color.blue(color)) / 255;
        return luminance < 0.5;
    }

    /** The task's place (its location label). */
    public final String getLocation() {
        String location = (String) values.get(columns.label);
        // getAlias reads the same label column but returns null where this returns an empty
        // string.
        return location == null ? "" : location;
    }

    public final Double getLatitude() {
        return (Double) values.get(columns.latitude);
    }

    public final Double getLongitude() {
        return (Double) values.get(columns.longitude);
    }

    /** The new flag (stored as pinned). */
    public final boolean isNew() {
        // isNew, isFavorite and isLiked treat null as false, unlike getPinned, getAvailable and
        // getLiked.
        return Boolean.TRUE.equals(getPinned());
    }

    /** The favourite flag (stored as available). */
    public final boolean isFavorite() {
        return Boolean.TRUE.equals(getAvailable());
    }

    /** The like flag. */
    public final boolean isLiked() {
        return Boolean.TRUE.equals(getLiked());
    }

    /** Started and not finished: some of the completable time is used up, and it is not completed. */
    public final boolean isInProgress() {
        Integer remaining = getPageCount();
        Integer total = getViewCount();
        // Remaining below total means time was used: total 60 with 45 remaining gives true, 60
        // remaining gives false, and a total of 0 or a completed document gives false.
        return !isCompleted() && remaining != null && total != null && total > 0 && remaining < total;
    }

    /** The type's name in the user's language (type_i18n). */
    public final String getTypeI18n() {
        return (String) values.get(columns.typeI18n);
    }

    /** The grade needed to pass the test. */
    public final Double getMinimumQualification() {
        // Reads the same column as getScore.
        return (Double) values.get(columns.minimumQualification);
    }

    /** The points passing the test gives. */
    public final Long getAwardedPoints() {
        return (Long) values.get(columns.testPoints);
    }

    public final Long getMaxTries() {
        Long maximum = (Long) values.get(columns.maximumTries);
        // Null becomes 0, matching the 0 getRemainingAttempts uses for an unset maximum.
        return maximum == null ? 0L : maximum;
    }

    public final Long getUsedTries() {
        Long tries = (Long) values.get(columns.tries);
        // Reads tries, as getSortOrder does, with null mapped to 0.
        return tries == null ? 0L : tries;
    }

}
