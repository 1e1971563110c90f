/*
 * Defines the local "document" table for an Android cursor-based ORM: its columns, its links to
 * other tables, and how one cursor row becomes a ContentItem2. Setup runs in a fixed order. The
 * constructor names the table and sets its sync mode. defineColumns builds every Column and picks
 * the created, modified, deleted and sync fields. defineRelations then joins through oid and
 * lastCommentId, so it needs defineColumns to have run first, as does queryByColumn, which reads
 * syncField.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

import java.util.ArrayList;

/**
 * The class is abstract, yet read, createEntity, defineColumns and defineRelations are all final.
 * A subclass can add members but cannot replace the row mapping, the column set or the relations
 * defined here.
 */
public abstract  class DocumentTable extends EntityTable {
	
	/**
	 * Every Column field below is null until defineColumns assigns it. oid maps to the SQL column
	 * "id" and is the join column for every relation in defineRelations except lastComment.
	 */
	public Column oid;
	/**
	 * SQL column "doc_id". The id field further down ends up holding this same object.
	 */
	public Column docId;
	public Column parentOid;
	public Column name;
	public Column icon;
	public Column url;
	public Column htmlZip;
	public Column type;
	public Column bannerOpened;
	public Column isStaticDecorator;
	public Column typeI18n;
	public Column iconType;
	public Column external;
	public Column version;
	public Column iconSize;
	public Column iconTypeSize;
	public Column size;
	public Column ratingAverage;
	public Column ratingAmount;
	public Column isFavourite;
	public Column isRead;
	public Column isCompleted;
	public Column userRating;
	public Column isNew;
	public Column completedTime;
	public Column completedPoints;
	public Column hasTest;
	public Column hasQuestions;
	public Column maximumTries;
	public Column tries;
	public Column minimumQualification;
	public Column testPoints;
	public Column htmlDescription;
	public Column timeReading;
	public Column totalComments;
	public Column isShared;
	public Column mediaDuration;
	public Column createdAt;
	public Column width;
	public Column height;
	public Column tags;
	public Column bgColor;
	public Column enabledLinks;
	public Column visualizations;
	public Column timeCompletableTotal;
	public Column timeCompletableRemaining;
	public Column isPublished;
	public Column scheduledAt;
	public Column articleHtml;
	public Column articleTitle;
	public Column articleCover;
	public Column pathId;
	public Column lastCommentId;
	public Column totalFavourites;
	public Column totalLikes;
	/**
	 * The SQL name of this column is "like", not the field name.
	 */
	public Column liked;
	public Column commented;
	public Column requiresFileUpload;
	public Column uploadInstructions;
	public Column instructions;
	public Column link;
	public Column date;
	public Column documents;
	public Column label;
	/**
	 * latitude and longitude map to the SQL names "lat" and "lon", so raw SQL must use those
	 * strings.
	 */
	public Column latitude;
	public Column longitude;
	public Column status;
	/**
	 * This and the next five fields map to SQL names unlike their Java names, such as "useralta"
	 * and "fechaalta". Code building SQL should take Column.name rather than the field name.
	 */
	public Column addedByUser;
	public Column modifiedByUser;
	public Column removedByUser;
	public Column addedDate;
	public Column modifiedDate;
	public Column removedDate;
	public Column sinVersion;
	/**
	 * Not a separate column: defineColumns assigns it the docId object, so any setter called
	 * through id also changes docId.
	 */
	public Column id;
	/**
	 * Same object as isCompleted once defineColumns has run; changes made through either field
	 * show on both.
	 */
	public Column hiddenContent;
	/**
	 * The last column built in the chain and the only one passed to addColumn in defineColumns.
	 */
	public Column priority;

	/**
	 * Each DbRelation field stays null until defineRelations runs. That method in turn needs the
	 * Column fields above to be set.
	 */
	public DbRelation game;
	public DbRelation hasComment;
	public DbRelation contentExternal;
	public DbRelation hasGallery;
	public DbRelation authors;
	public DbRelation hasShortcut;
	public DbRelation questionCategories;
	public DbRelation ownGame;
	public DbRelation ownTest;
	public DbRelation ownPoll;
	/**
	 * ownedBySection and folderParent are the two relations where this table's oid is the local
	 * column and another table's oid the remote one.
	 */
	public DbRelation ownedBySection;
	/**
	 * The only relation keyed on lastCommentId instead of oid.
	 */
	public DbRelation lastComment;
	public DbRelation folderParent;

	public DocumentTable() {
		loaded = 9L;
		// queryByColumn inserts this name after FROM, so every query it builds targets the SQL
		// table "document".
		this.tableName = "document";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Behaves like createEntity with a null alias. It returns null, not an empty ContentItem2,
	 * when the row has no key value.
	 */
	@Override
	public final Record read (Cursor rs) {
		ContentItem2 objInstance = null;
		
		// The key check runs before anything is allocated. A keyless row therefore yields null
		// instead of a ContentItem2 with unset values.
		boolean hasValue = hasKeyValue(rs, null);

		if (hasValue) {
			objInstance = new ContentItem2();
			readValues (objInstance, rs, null);
		}

		return objInstance;
	}

	/**
	 * The alias goes unchanged to both hasKeyValue and readValues. queryByColumn calls this with
	 * null, which makes it match read.
	 */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		// No ContentItem2 is built for a row that fails this check; callers receive null for that
		// row.
		boolean hasValue = hasKeyValue (cursor, alias);

		ContentItem2 obj = null;

		if (hasValue) {
			obj = new ContentItem2();
			readValues (obj, cursor, alias);
		}

	    return obj;
	}

	/**
	 * Builds the columns as a chain. After oid, each column comes from ColumnFactory.create with
	 * this table and the column built just before it, so moving or removing a block means
	 * repointing the next block's argument. Every chained column is read-only; oid alone is
	 * writable, direct and indexed. The method ends by choosing the audit and sync fields, which
	 * must come after the columns they copy.
	 */
	@Override
	public final void defineColumns () {

		// OID
		oid = new Column();
		// oid is built with new Column() rather than the factory and starts the chain. Its SQL
		// name is "id" while its label is "oid", so code matching on name and code matching on
		// label see different strings.
		oid.setName("id");
		oid.setLabel("oid");
		oid.setType(3);
		oid.setOrder(1);
		oid.setDirect(true);
		oid.setReadOnly(false);
		oid.setIndexed(true);

		// DOC_ID
		docId = ColumnFactory.create(this, oid);
		// Second link of the chain, built from oid. Its SQL name "doc_id" is what the id alias
		// refers to.
		docId.setName("doc_id");
		docId.setLabel("doc_id");
		docId.setType(2);
		docId.setOrder(1);
		docId.setDirect(false);
		docId.setIndexed(false);
		docId.setReadOnly(true);
		docId.setIndexed(false);

		// PARENT_OID
		parentOid = ColumnFactory.create(this, docId);
		parentOid.setName("parent_oid");
		parentOid.setLabel("parent_oid");
		parentOid.setType(1);
		parentOid.setOrder(1);
		parentOid.setDirect(false);
		parentOid.setIndexed(false);
		parentOid.setReadOnly(true);
		parentOid.setIndexed(false);

		// NAME
		name = ColumnFactory.create(this, parentOid);
		name.setName("name");
		name.setLabel("name");
		// Within this method each type value always comes with the same order value: 6 with 8, 24
		// with 2, 1, 2, 3 and 17 with 1, 5 with 4, 7 with 7. A new column is best copied from a
		// sibling of the same type.
		name.setType(6);
		name.setOrder(8);
		name.setDirect(false);
		name.setIndexed(false);
		name.setReadOnly(true);
		name.setIndexed(false);

		// ICON
		icon = ColumnFactory.create(this, name);
		icon.setName("icon");
		icon.setLabel("icon");
		icon.setType(6);
		icon.setOrder(8);
		icon.setDirect(false);
		icon.setIndexed(false);
		icon.setReadOnly(true);
		icon.setIndexed(false);

		// URL
		url = ColumnFactory.create(this, icon);
		url.setName("url");
		url.setLabel("url");
		url.setType(6);
		url.setOrder(8);
		url.setDirect(false);
		url.setIndexed(false);
		url.setReadOnly(true);
		url.setIndexed(false);

		// HTML_ZIP
		htmlZip = ColumnFactory.create(this, url);
		htmlZip.setName("html_zip");
		htmlZip.setLabel("html_zip");
		htmlZip.setType(6);
		htmlZip.setOrder(8);
		htmlZip.setDirect(false);
		htmlZip.setIndexed(false);
		htmlZip.setReadOnly(true);
		htmlZip.setIndexed(false);

		// TYPE
		type = ColumnFactory.create(this, htmlZip);
		type.setName("type");
		type.setLabel("type");
		type.setType(6);
		type.setOrder(8);
		type.setDirect(false);
		type.setIndexed(false);
		type.setReadOnly(true);
		type.setIndexed(false);

		// BANNER_OPENED
		bannerOpened = ColumnFactory.create(this, type);
		// From here some columns also receive a local id, and the ids do not rise with position.
		// This one has 30, while iconSize further down has 10.
		bannerOpened.setLocalId(30L);
		bannerOpened.setName("banner_opened");
		bannerOpened.setLabel("banner_opened");
		bannerOpened.setType(24);
		bannerOpened.setOrder(2);
		bannerOpened.setDirect(false);
		bannerOpened.setIndexed(false);
		bannerOpened.setReadOnly(true);
		bannerOpened.setIndexed(false);

		// IS_STATIC_DECORATOR
		isStaticDecorator = ColumnFactory.create(this, bannerOpened);
		isStaticDecorator.setLocalId(30L);
		isStaticDecorator.setName("is_static_decorator");
		isStaticDecorator.setLabel("is_static_decorator");
		isStaticDecorator.setType(24);
		isStaticDecorator.setOrder(2);
		isStaticDecorator.setDirect(false);
		isStaticDecorator.setIndexed(false);
		isStaticDecorator.setReadOnly(true);
		isStaticDecorator.setIndexed(false);

		// TYPE_I18N
		typeI18n = ColumnFactory.create(this, isStaticDecorator);
		typeI18n.setName("type_i18n");
		typeI18n.setLabel("type_i18n");
		typeI18n.setType(6);
		typeI18n.setOrder(8);
		typeI18n.setDirect(false);
		typeI18n.setIndexed(false);
		typeI18n.setReadOnly(true);
		typeI18n.setIndexed(false);

		// ICON_TYPE
		iconType = ColumnFactory.create(this, typeI18n);
		iconType.setName("icon_type");
		iconType.setLabel("icon_type");
		iconType.setType(6);
		iconType.setOrder(8);
		iconType.setDirect(false);
		iconType.setIndexed(false);
		iconType.setReadOnly(true);
		iconType.setIndexed(false);

		// EXTERNAL
		external = ColumnFactory.create(this, iconType);
		external.setName("external");
		external.setLabel("external");
		external.setType(24);
		external.setOrder(2);
		external.setDirect(false);
		external.setIndexed(false);
		external.setReadOnly(true);
		external.setIndexed(false);

		// VERSION
		version = ColumnFactory.create(this, external);
		version.setName("version");
		version.setLabel("version");
		version.setType(1);
		version.setOrder(1);
		version.setDirect(false);
		version.setIndexed(false);
		version.setReadOnly(true);
		version.setIndexed(false);

		// ICON_SIZE
		iconSize = ColumnFactory.create(this, version);
		// iconSize, iconTypeSize, ratingAverage, ratingAmount and userRating carry local id 10,
		// while size between them carries none.
		iconSize.setLocalId(10L);
		iconSize.setName("icon_size");
		iconSize.setLabel("icon_size");
		iconSize.setType(1);
		iconSize.setOrder(1);
		iconSize.setDirect(false);
		iconSize.setIndexed(false);
		iconSize.setReadOnly(true);
		iconSize.setIndexed(false);

		// ICON_TYPE_SIZE
		iconTypeSize = ColumnFactory.create(this, iconSize);
		iconTypeSize.setLocalId(10L);
		iconTypeSize.setName("icon_type_size");
		iconTypeSize.setLabel("icon_type_size");
		iconTypeSize.setType(1);
		iconTypeSize.setOrder(1);
		iconTypeSize.setDirect(false);
		iconTypeSize.setIndexed(false);
		iconTypeSize.setReadOnly(true);
		iconTypeSize.setIndexed(false);

		// SIZE
		size = ColumnFactory.create(this, iconTypeSize);
		size.setName("size");
		size.setLabel("size");
		size.setType(1);
		size.setOrder(1);
		size.setDirect(false);
		size.setIndexed(false);
		size.setReadOnly(true);
		size.setIndexed(false);

		// RATING_AVERAGE
		ratingAverage = ColumnFactory.create(this, size);
		ratingAverage.setLocalId(10L);
		ratingAverage.setName("rating_average");
		ratingAverage.setLabel("rating_average");
		// ratingAverage is the only column here with type 4.
		ratingAverage.setType(4);
		ratingAverage.setOrder(5);
		ratingAverage.setDirect(false);
		ratingAverage.setIndexed(false);
		ratingAverage.setReadOnly(true);
		ratingAverage.setIndexed(false);

		// RATING_AMOUNT
		ratingAmount = ColumnFactory.create(this, ratingAverage);
		ratingAmount.setLocalId(10L);
		ratingAmount.setName("rating_amount");
		ratingAmount.setLabel("rating_amount");
		ratingAmount.setType(2);
		ratingAmount.setOrder(1);
		ratingAmount.setDirect(false);
		ratingAmount.setIndexed(false);
		ratingAmount.setReadOnly(true);
		ratingAmount.setIndexed(false);

		// IS_FAVOURITE
		isFavourite = ColumnFactory.create(this, ratingAmount);
		isFavourite.setLocalId(11L);
		isFavourite.setName("is_favourite");
		isFavourite.setLabel("is_favourite");
		isFavourite.setType(24);
		isFavourite.setOrder(2);
		isFavourite.setDirect(false);
		isFavourite.setIndexed(false);
		isFavourite.setReadOnly(true);
		isFavourite.setIndexed(false);

		// IS_READ
		isRead = ColumnFactory.create(this, isFavourite);
		isRead.setLocalId(11L);
		isRead.setName("is_read");
		isRead.setLabel("is_read");
		isRead.setType(24);
		isRead.setOrder(2);
		isRead.setDirect(false);
		isRead.setIndexed(false);
		isRead.setReadOnly(true);
		isRead.setIndexed(false);

		// IS_COMPLETED
		isCompleted = ColumnFactory.create(this, isRead);
		isCompleted.setLocalId(11L);
		isCompleted.setName("is_completed");
		isCompleted.setLabel("is_completed");
		isCompleted.setType(24);
		isCompleted.setOrder(2);
		isCompleted.setDirect(false);
		isCompleted.setIndexed(false);
		isCompleted.setReadOnly(true);
		isCompleted.setIndexed(false);

		// USER_RATING
		userRating = ColumnFactory.create(this, isCompleted);
		userRating.setLocalId(10L);
		userRating.setName("user_rating");
		userRating.setLabel("user_rating");
		userRating.setType(1);
		userRating.setOrder(1);
		userRating.setDirect(false);
		userRating.setIndexed(false);
		userRating.setReadOnly(true);
		userRating.setIndexed(false);

		// IS_NEW
		isNew = ColumnFactory.create(this, userRating);
		isNew.setLocalId(11L);
		isNew.setName("is_new");
		isNew.setLabel("is_new");
		isNew.setType(24);
		isNew.setOrder(2);
		isNew.setDirect(false);
		isNew.setIndexed(false);
		isNew.setReadOnly(true);
		isNew.setIndexed(false);

		// COMPLETED_TIME
		completedTime = ColumnFactory.create(this, isNew);
		completedTime.setLocalId(11L);
		completedTime.setName("completed_time");
		completedTime.setLabel("completed_time");
		completedTime.setType(2);
		completedTime.setOrder(1);
		completedTime.setDirect(false);
		completedTime.setIndexed(false);
		completedTime.setReadOnly(true);
		completedTime.setIndexed(false);

		// COMPLETED_POINTS
		completedPoints = ColumnFactory.create(this, completedTime);
		completedPoints.setLocalId(11L);
		completedPoints.setName("completed_points");
		completedPoints.setLabel("completed_points");
		completedPoints.setType(2);
		completedPoints.setOrder(1);
		completedPoints.setDirect(false);
		completedPoints.setIndexed(false);
		completedPoints.setReadOnly(true);
		completedPoints.setIndexed(false);

		// HAS_TEST
		hasTest = ColumnFactory.create(this, completedPoints);
		hasTest.setLocalId(12L);
		hasTest.setName("has_test");
		hasTest.setLabel("has_test");
		hasTest.setType(24);
		hasTest.setOrder(2);
		hasTest.setDirect(false);
		hasTest.setIndexed(false);
		hasTest.setReadOnly(true);
		hasTest.setIndexed(false);

		// HAS_QUESTIONS
		hasQuestions = ColumnFactory.create(this, hasTest);
		hasQuestions.setLocalId(12L);
		hasQuestions.setName("has_questions");
		hasQuestions.setLabel("has_questions");
		hasQuestions.setType(24);
		hasQuestions.setOrder(2);
		hasQuestions.setDirect(false);
		hasQuestions.setIndexed(false);
		hasQuestions.setReadOnly(true);
		hasQuestions.setIndexed(false);

		// MAXIMUM_TRIES
		maximumTries = ColumnFactory.create(this, hasQuestions);
		maximumTries.setLocalId(12L);
		maximumTries.setName("maximum_tries");
		maximumTries.setLabel("maximum_tries");
		maximumTries.setType(2);
		maximumTries.setOrder(1);
		maximumTries.setDirect(false);
		maximumTries.setIndexed(false);
		maximumTries.setReadOnly(true);
		maximumTries.setIndexed(false);

		// TRIES
		tries = ColumnFactory.create(this, maximumTries);
		tries.setLocalId(12L);
		tries.setName("tries");
		tries.setLabel("tries");
		tries.setType(2);
		tries.setOrder(1);
		tries.setDirect(false);
		tries.setIndexed(false);
		tries.setReadOnly(true);
		tries.setIndexed(false);

		// MINIMUM_QUALIFICATION
		minimumQualification = ColumnFactory.create(this, tries);
		minimumQualification.setLocalId(12L);
		minimumQualification.setName("minimum_qualification");
		minimumQualification.setLabel("minimum_qualification");
		// minimumQualification shares type 5 and order 4 with latitude and longitude only.
		minimumQualification.setType(5);
		minimumQualification.setOrder(4);
		minimumQualification.setDirect(false);
		minimumQualification.setIndexed(false);
		minimumQualification.setReadOnly(true);
		minimumQualification.setIndexed(false);

		// TEST_POINTS
		testPoints = ColumnFactory.create(this, minimumQualification);
		testPoints.setLocalId(12L);
		testPoints.setName("test_points");
		testPoints.setLabel("test_points");
		testPoints.setType(2);
		testPoints.setOrder(1);
		testPoints.setDirect(false);
		testPoints.setIndexed(false);
		testPoints.setReadOnly(true);
		testPoints.setIndexed(false);

		// HTML_DESCRIPTION
		htmlDescription = ColumnFactory.create(this, testPoints);
		htmlDescription.setLocalId(12L);
		htmlDescription.setName("html_description");
		htmlDescription.setLabel("html_description");
		htmlDescription.setType(6);
		htmlDescription.setOrder(8);
		htmlDescription.setDirect(false);
		htmlDescription.setIndexed(false);
		htmlDescription.setReadOnly(true);
		htmlDescription.setIndexed(false);

		// TIME_READING
		timeReading = ColumnFactory.create(this, htmlDescription);
		timeReading.setLocalId(12L);
		timeReading.setName("time_reading");
		timeReading.setLabel("time_reading");
		timeReading.setType(2);
		timeReading.setOrder(1);
		timeReading.setDirect(false);
		timeReading.setIndexed(false);
		timeReading.setReadOnly(true);
		timeReading.setIndexed(false);

		// TOTAL_COMMENTS
		totalComments = ColumnFactory.create(this, timeReading);
		totalComments.setLocalId(12L);
		totalComments.setName("total_comments");
		totalComments.setLabel("total_comments");
		totalComments.setType(2);
		totalComments.setOrder(1);
		totalComments.setDirect(false);
		totalComments.setIndexed(false);
		totalComments.setReadOnly(true);
		totalComments.setIndexed(false);

		// IS_SHARED
		isShared = ColumnFactory.create(this, totalComments);
		isShared.setLocalId(12L);
		isShared.setName("is_shared");
		isShared.setLabel("is_shared");
		isShared.setType(24);
		isShared.setOrder(2);
		isShared.setDirect(false);
		isShared.setIndexed(false);
		isShared.setReadOnly(true);
		isShared.setIndexed(false);

		// MEDIA_DURATION
		mediaDuration = ColumnFactory.create(this, isShared);
		mediaDuration.setLocalId(12L);
		mediaDuration.setName("media_duration");
		mediaDuration.setLabel("media_duration");
		mediaDuration.setType(2);
		mediaDuration.setOrder(1);
		mediaDuration.setDirect(false);
		mediaDuration.setIndexed(false);
		mediaDuration.setReadOnly(true);
		mediaDuration.setIndexed(false);

		// CREATED_AT
		createdAt = ColumnFactory.create(this, mediaDuration);
		createdAt.setLocalId(14L);
		createdAt.setName("created_at");
		createdAt.setLabel("created_at");
		// createdAt, scheduledAt and date are the only columns with type 17.
		createdAt.setType(17);
		createdAt.setOrder(1);
		createdAt.setDirect(false);
		createdAt.setIndexed(false);
		createdAt.setReadOnly(true);
		createdAt.setIndexed(false);

		// WIDTH
		width = ColumnFactory.create(this, createdAt);
		width.setLocalId(14L);
		width.setName("width");
		width.setLabel("width");
		width.setType(2);
		width.setOrder(1);
		width.setDirect(false);
		width.setIndexed(false);
		width.setReadOnly(true);
		width.setIndexed(false);

		// HEIGHT
		height = ColumnFactory.create(this, width);
		height.setLocalId(14L);
		height.setName("height");
		height.setLabel("height");
		height.setType(2);
		height.setOrder(1);
		height.setDirect(false);
		height.setIndexed(false);
		height.setReadOnly(true);
		height.setIndexed(false);

		// TAGS
		tags = ColumnFactory.create(this, height);
		tags.setLocalId(14L);
		tags.setName("tags");
		tags.setLabel("tags");
		// tags and articleHtml are the only columns with type 7 and order 7.
		tags.setType(7);
		tags.setOrder(7);
		tags.setDirect(false);
		tags.setIndexed(false);
		tags.setReadOnly(true);
		tags.setIndexed(false);

		// BG_COLOR
		bgColor = ColumnFactory.create(this, tags);
		bgColor.setLocalId( 15L );
		bgColor.setName("bg_color");
		bgColor.setLabel("bg_color");
		// bgColor alone uses type 12, paired with order 8.
		bgColor.setType(12);
		bgColor.setOrder(8);
		bgColor.setDirect(false);
		bgColor.setIndexed(false);
		bgColor.setReadOnly(true);
		bgColor.setIndexed(false);

		// ENABLED_LINKS
		enabledLinks = ColumnFactory.create(this, bgColor);
		enabledLinks.setLocalId( 22L );
		enabledLinks.setName("enabled_links");
		enabledLinks.setLabel("enabled_links");
		enabledLinks.setType(24);
		enabledLinks.setOrder(2);
		enabledLinks.setDirect(false);
		enabledLinks.setIndexed(false);
		enabledLinks.setReadOnly(true);
		enabledLinks.setIndexed(false);

		// VISUALIZATIONS
		visualizations = ColumnFactory.create(this, enabledLinks);
		visualizations.setLocalId( 26L );
		visualizations.setName("visualizations");
		visualizations.setLabel("visualizations");
		visualizations.setType(2);
		visualizations.setOrder(1);
		visualizations.setDirect(false);
		visualizations.setIndexed(false);
		visualizations.setReadOnly(true);
		visualizations.setIndexed(false);

		// TIME_COMPLETABLE_TOTAL
		timeCompletableTotal = ColumnFactory.create(this, visualizations);
		timeCompletableTotal.setLocalId(28L);
		timeCompletableTotal.setName("time_completable_total");
		timeCompletableTotal.setLabel("time_completable_total");
		timeCompletableTotal.setType(1);
		timeCompletableTotal.setOrder(1);
		timeCompletableTotal.setDirect(false);
		timeCompletableTotal.setIndexed(false);
		timeCompletableTotal.setReadOnly(true);
		timeCompletableTotal.setIndexed(false);

		// TIME_COMPLETABLE_REMAINING
		timeCompletableRemaining = ColumnFactory.create(this, timeCompletableTotal);
		timeCompletableRemaining.setLocalId(28L);
		timeCompletableRemaining.setName("time_completable_remaining");
		timeCompletableRemaining.setLabel("time_completable_remaining");
		timeCompletableRemaining.setType(1);
		timeCompletableRemaining.setOrder(1);
		timeCompletableRemaining.setDirect(false);
		timeCompletableRemaining.setIndexed(false);
		timeCompletableRemaining.setReadOnly(true);
		timeCompletableRemaining.setIndexed(false);

		// IS_PUBLISHED
		isPublished = ColumnFactory.create(this, timeCompletableRemaining);
		isPublished.setLocalId(28L);
		isPublished.setName("is_published");
		isPublished.setLabel("is_published");
		isPublished.setType(24);
		isPublished.setOrder(2);
		isPublished.setDirect(false);
		isPublished.setIndexed(false);
		isPublished.setReadOnly(true);
		isPublished.setIndexed(false);

		// SCHEDULED_AT
		scheduledAt = ColumnFactory.create(this, isPublished);
		scheduledAt.setLocalId(28L);
		scheduledAt.setName("scheduled_at");
		scheduledAt.setLabel("scheduled_at");
		scheduledAt.setType(17);
		scheduledAt.setOrder(1);
		scheduledAt.setDirect(false);
		scheduledAt.setIndexed(false);
		scheduledAt.setReadOnly(true);
		scheduledAt.setIndexed(false);

		// ARTICLE_HTML
		articleHtml = ColumnFactory.create(this, scheduledAt);
		articleHtml.setLocalId(28L);
		articleHtml.setName("article_html");
		articleHtml.setLabel("article_html");
		articleHtml.setType(7);
		articleHtml.setOrder(7);
		articleHtml.setDirect(false);
		articleHtml.setIndexed(false);
		articleHtml.setReadOnly(true);
		articleHtml.setIndexed(false);

		// ARTICLE_TITLE
		articleTitle = ColumnFactory.create(this, articleHtml);
		articleTitle.setLocalId(28L);
		articleTitle.setName("article_title");
		articleTitle.setLabel("article_title");
		articleTitle.setType(6);
		articleTitle.setOrder(8);
		articleTitle.setDirect(false);
		articleTitle.setIndexed(false);
		articleTitle.setReadOnly(true);
		articleTitle.setIndexed(false);

		// ARTICLE_COVER
		articleCover = ColumnFactory.create(this, articleTitle);
		articleCover.setLocalId(28L);
		articleCover.setName("article_cover");
		articleCover.setLabel("article_cover");
		articleCover.setType(6);
		articleCover.setOrder(8);
		articleCover.setDirect(false);
		articleCover.setIndexed(false);
		articleCover.setReadOnly(true);
		articleCover.setIndexed(false);

		// PATH_ID
		pathId = ColumnFactory.create(this, articleCover);
		pathId.setLocalId(29L);
		pathId.setName("path_id");
		pathId.setLabel("path_id");
		pathId.setType(6);
		pathId.setOrder(8);
		pathId.setDirect(false);
		pathId.setIndexed(false);
		pathId.setReadOnly(true);
		pathId.setIndexed(false);

		// LAST_COMMENT_ID
		lastCommentId = ColumnFactory.create(this, pathId);
		lastCommentId.setLocalId(29L);
		lastCommentId.setName("last_comment_id");
		lastCommentId.setLabel("last_comment_id");
		// lastCommentId is read-only like its siblings. defineRelations uses it as the local side
		// of the lastComment relation.
		lastCommentId.setType(3);
		lastCommentId.setOrder(1);
		lastCommentId.setDirect(false);
		lastCommentId.setIndexed(false);
		lastCommentId.setReadOnly(true);
		lastCommentId.setIndexed(false);

		// TOTAL_FAVOURITES
		totalFavourites = ColumnFactory.create(this, lastCommentId);
		totalFavourites.setLocalId(29L);
		totalFavourites.setName("total_favourites");
		totalFavourites.setLabel("total_favourites");
		totalFavourites.setType(2);
		totalFavourites.setOrder(1);
		totalFavourites.setDirect(false);
		totalFavourites.setIndexed(false);
		totalFavourites.setReadOnly(true);
		totalFavourites.setIndexed(false);

		// TOTAL_LIKES
		totalLikes = ColumnFactory.create(this, totalFavourites);
		totalLikes.setLocalId(29L);
		totalLikes.setName("total_likes");
		totalLikes.setLabel("total_likes");
		totalLikes.setType(2);
		totalLikes.setOrder(1);
		totalLikes.setDirect(false);
		totalLikes.setIndexed(false);
		totalLikes.setReadOnly(true);
		totalLikes.setIndexed(false);

		// LIKED
		liked = ColumnFactory.create(this, totalLikes);
		liked.setLocalId(29L);
		// The Java field is liked but the SQL name is "like". A query on this column sees "like"
		// in its text.
		liked.setName("like");
		liked.setLabel("like");
		liked.setType(24);
		liked.setOrder(2);
		liked.setDirect(false);
		liked.setIndexed(false);
		liked.setReadOnly(true);
		liked.setIndexed(false);

		// COMMENTED
		commented = ColumnFactory.create(this, liked);
		commented.setLocalId(30L);
		commented.setName("commented");
		commented.setLabel("commented");
		commented.setType(24);
		commented.setOrder(2);
		commented.setDirect(false);
		commented.setIndexed(false);
		commented.setReadOnly(true);
		commented.setIndexed(false);

		// REQUIRES_FILE_UPLOAD
		requiresFileUpload = ColumnFactory.create(this, commented);
		requiresFileUpload.setLocalId(30L);
		requiresFileUpload.setName("requires_file_upload");
		requiresFileUpload.setLabel("requires_file_upload");
		requiresFileUpload.setType(24);
		requiresFileUpload.setOrder(2);
		requiresFileUpload.setDirect(false);
		requiresFileUpload.setIndexed(false);
		requiresFileUpload.setReadOnly(true);
		requiresFileUpload.setIndexed(false);

		// UPLOAD_INSTRUCTIONS
		uploadInstructions = ColumnFactory.create(this, requiresFileUpload);
		uploadInstructions.setLocalId(30L);
		uploadInstructions.setName("upload_instructions");
		uploadInstructions.setLabel("upload_instructions");
		uploadInstructions.setType(6);
		uploadInstructions.setOrder(8);
		uploadInstructions.setDirect(false);
		uploadInstructions.setIndexed(false);
		uploadInstructions.setReadOnly(true);
		uploadInstructions.setIndexed(false);

		// INSTRUCTIONS
		instructions = ColumnFactory.create(this, uploadInstructions);
		instructions.setLocalId(30L);
		instructions.setName("instructions");
		instructions.setLabel("instructions");
		instructions.setType(6);
		instructions.setOrder(8);
		instructions.setDirect(false);
		instructions.setIndexed(false);
		instructions.setReadOnly(true);
		instructions.setIndexed(false);

		// LINK
		link = ColumnFactory.create(this, instructions);
		link.setLocalId(30L);
		link.setName("link");
		link.setLabel("link");
		link.setType(6);
		link.setOrder(8);
		link.setDirect(false);
		link.setIndexed(false);
		link.setReadOnly(true);
		link.setIndexed(false);

		// DATE
		date = ColumnFactory.create(this, link);
		date.setLocalId(30L);
		date.setName("date");
		date.setLabel("date");
		date.setType(17);
		date.setOrder(1);
		date.setDirect(false);
		date.setIndexed(false);
		date.setReadOnly(true);
		date.setIndexed(false);

		// DOCUMENTS
		documents = ColumnFactory.create(this, date);
		documents.setLocalId(30L);
		documents.setName("documents");
		documents.setLabel("documents");
		documents.setType(6);
		documents.setOrder(8);
		documents.setDirect(false);
		documents.setIndexed(false);
		documents.setReadOnly(true);
		documents.setIndexed(false);

		// LABEL
		label = ColumnFactory.create(this, documents);
		label.setLocalId(30L);
		label.setName("label");
		label.setLabel("label");
		label.setType(6);
		label.setOrder(8);
		label.setDirect(false);
		label.setIndexed(false);
		label.setReadOnly(true);
		label.setIndexed(false);

		// LATITUDE
		latitude = ColumnFactory.create(this, label);
		latitude.setLocalId(30L);
		// Example: queryByColumn(latitude, 1.5) builds "SELECT * FROM document WHERE lat = ? AND
		// status != 'D' " plus orderClause(), binding the string "1.5".
		latitude.setName("lat");
		latitude.setLabel("lat");
		latitude.setType(5);
		latitude.setOrder(4);
		latitude.setDirect(false);
		latitude.setIndexed(false);
		latitude.setReadOnly(true);
		latitude.setIndexed(false);

		// LONGITUDE
		longitude = ColumnFactory.create(this, latitude);
		longitude.setLocalId(30L);
		longitude.setName("lon");
		longitude.setLabel("lon");
		longitude.setType(5);
		longitude.setOrder(4);
		longitude.setDirect(false);
		longitude.setIndexed(false);
		longitude.setReadOnly(true);
		longitude.setIndexed(false);

		// STATUS
		status = ColumnFactory.create(this, longitude);
		// syncField is set to this column at the end of the method. Its values decide which rows
		// queryByColumn skips.
		status.setName("status");
		status.setLabel("status");
		// status is the only column with type 25 and order 6.
		status.setType(25);
		status.setOrder(6);
		status.setDirect(false);
		status.setIndexed(false);
		status.setReadOnly(true);
		status.setIndexed(false);

		// ADDED_BY_USER
		addedByUser = ColumnFactory.create(this, status);
		// The three date columns that follow become createdField, modifiedField and deletedField
		// at the end of this method. The three user columns get no such role here.
		addedByUser.setName("useralta");
		addedByUser.setLabel("useralta");
		addedByUser.setType(3);
		addedByUser.setOrder(1);
		addedByUser.setDirect(false);
		addedByUser.setIndexed(false);
		addedByUser.setReadOnly(true);
		addedByUser.setIndexed(false);

		// MODIFIED_BY_USER
		modifiedByUser = ColumnFactory.create(this, addedByUser);
		modifiedByUser.setName("usermod");
		modifiedByUser.setLabel("usermod");
		modifiedByUser.setType(3);
		modifiedByUser.setOrder(1);
		modifiedByUser.setDirect(false);
		modifiedByUser.setIndexed(false);
		modifiedByUser.setReadOnly(true);
		modifiedByUser.setIndexed(false);

		// REMOVED_BY_USER
		removedByUser = ColumnFactory.create(this, modifiedByUser);
		removedByUser.setName("userbaja");
		removedByUser.setLabel("userbaja");
		removedByUser.setType(3);
		removedByUser.setOrder(1);
		removedByUser.setDirect(false);
		removedByUser.setIndexed(false);
		removedByUser.setReadOnly(true);
		removedByUser.setIndexed(false);

		// ADDED_DATE
		addedDate = ColumnFactory.create(this, removedByUser);
		addedDate.setName("fechaalta");
		addedDate.setLabel("fechaalta");
		addedDate.setType(1);
		addedDate.setOrder(1);
		addedDate.setDirect(false);
		addedDate.setIndexed(false);
		addedDate.setReadOnly(true);
		addedDate.setIndexed(false);

		// MODIFIED_DATE
		modifiedDate = ColumnFactory.create(this, addedDate);
		modifiedDate.setName("fechamod");
		modifiedDate.setLabel("fechamod");
		modifiedDate.setType(1);
		modifiedDate.setOrder(1);
		modifiedDate.setDirect(false);
		modifiedDate.setIndexed(false);
		modifiedDate.setReadOnly(true);
		modifiedDate.setIndexed(false);

		// REMOVED_DATE
		removedDate = ColumnFactory.create(this, modifiedDate);
		removedDate.setName("fechabaja");
		removedDate.setLabel("fechabaja");
		removedDate.setType(1);
		removedDate.setOrder(1);
		removedDate.setDirect(false);
		removedDate.setIndexed(false);
		removedDate.setReadOnly(true);
		removedDate.setIndexed(false);

		// SIN_VERSION
		sinVersion = ColumnFactory.create(this, removedDate);
		// The chain goes straight from here to priority. The id and hiddenContent assignments in
		// between add no columns and only copy references.
		sinVersion.setName("sin_version");
		sinVersion.setLabel("sin_version");
		sinVersion.setType(1);
		sinVersion.setOrder(1);
		sinVersion.setDirect(false);
		sinVersion.setIndexed(false);
		sinVersion.setReadOnly(true);
		sinVersion.setIndexed(false);

		// The payload's id (keys.id in ContentItem2) is the document's server id: doc_id, which
		// getCreatorId reads.
		id = docId;

		// What isAvailable reads as done (keys.hiddenContent) is the user's completion: is_completed.
		hiddenContent = isCompleted;

		// PRIORITY
		priority = ColumnFactory.create(this, sinVersion);
		// priority is built from sinVersion, not from id or hiddenContent, so the chain skips
		// those aliases.
		priority.setName("priority");
		priority.setLabel("priority");
		priority.setType(1);
		priority.setOrder(1);
		priority.setDirect(false);
		priority.setReadOnly(true);
		priority.setIndexed(false);


		// The only addColumn call in this method, made after the whole chain is built.
		addColumn (priority);

		/**
		 * Defining the needed columns
		 */
		createdField = addedDate;
		// These lines copy references that are null until the columns above exist, so they must
		// stay after the chain.
		modifiedField = modifiedDate;
		deletedField = removedDate;
		// queryByColumn filters on syncField.name, which this line makes "status".
		syncField = status;
	}

	/**
	 * Reads oid and lastCommentId from defineColumns, and casts database to AppDatabase to reach
	 * the other tables' columns. A database of another class throws ClassCastException. Every
	 * relation here uses onDelete 5; they differ in kind and in which side holds this table's
	 * column.
	 */
	@Override
	public final void defineRelations() {

		// The first seven relations, hasComment through questionCategories, follow one shape. Each
		// uses kind 2, this table's oid as the remote column, the other table's documentColumn as
		// the local one, and SessionCache.instance as the related table.
		hasComment = new DbRelation();
		hasComment.ownerTable = AppSingleton.instance;
		hasComment.relatedTable = SessionCache.instance;
		hasComment.name = "has_comment";
		hasComment.reverseName = "comment_from_document";
		hasComment.kind = 2;
		hasComment.onDelete = 5;
		hasComment.addRemoteColumn(oid);
		// The cast and the field reads run when this line executes. database must already be an
		// AppDatabase whose commentTable is set, or a ClassCastException or NullPointerException
		// follows.
		hasComment.addLocalColumn(((AppDatabase) database).commentTable.documentColumn);
		addRelation (hasComment);

		hasGallery = new DbRelation();
		hasGallery.ownerTable = GalleryTable.instance;
		hasGallery.relatedTable = SessionCache.instance;
		hasGallery.name = "has_gallery";
		hasGallery.reverseName = "gallery_from_document";
		hasGallery.kind = 2;
		hasGallery.onDelete = 5;
		hasGallery.addRemoteColumn(oid);
		hasGallery.addLocalColumn(((AppDatabase) database).galleryTable.documentColumn);
		addRelation (hasGallery);

		hasShortcut = new DbRelation();
		hasShortcut.ownerTable = AppContextHolderB.instance;
		hasShortcut.relatedTable = SessionCache.instance;
		// The relation name is spelled "has_shortCut" with a capital C, unlike its field name and
		// its reverse name.
		hasShortcut.name = "has_shortCut";
		hasShortcut.reverseName = "shortcut_from_document";
		hasShortcut.kind = 2;
		hasShortcut.onDelete = 5;
		hasShortcut.addRemoteColumn(oid);
		hasShortcut.addLocalColumn(((AppDatabase) database).shortcutTable.documentColumn);
		addRelation (hasShortcut);

		game = new DbRelation();
		game.ownerTable = AppSingleton2.instance;
		game.relatedTable = SessionCache.instance;
		game.name = "game";
		// game, contentExternal, ownGame, ownTest and ownPoll all use the reverse name
		// "document_parent", so a reverse name alone does not pick out one relation here.
		game.reverseName = "document_parent";
		game.kind = 2;
		game.onDelete = 5;
		game.addRemoteColumn(oid);
		game.addLocalColumn(((AppDatabase) database).gameTable.documentColumn);
		addRelation (game);

		contentExternal = new DbRelation();
		contentExternal.ownerTable = ContentExternalTable.instance;
		contentExternal.relatedTable = SessionCache.instance;
		contentExternal.name = "content_external";
		contentExternal.reverseName = "document_parent";
		contentExternal.kind = 2;
		contentExternal.onDelete = 5;
		contentExternal.addRemoteColumn(oid);
		contentExternal.addLocalColumn(((AppDatabase) database).contentExternalTable.documentColumn);
		addRelation (contentExternal);

		authors = new DbRelation();
		authors.ownerTable = AuthorTable.instance;
		authors.relatedTable = SessionCache.instance;
		authors.name = "authors";
		authors.reverseName = "author";
		authors.kind = 2;
		authors.onDelete = 5;
		authors.addRemoteColumn(oid);
		authors.addLocalColumn(((AppDatabase) database).authorTable.documentColumn);
		addRelation (authors);

		questionCategories = new DbRelation();
		questionCategories.ownerTable = QuestionCategoryTable.instance;
		questionCategories.relatedTable = SessionCache.instance;
		// The name "documentQuestionCategories" does not follow the snake_case pattern of the
		// other relation names.
		questionCategories.name = "documentQuestionCategories";
		questionCategories.reverseName = "document";
		questionCategories.kind = 2;
		questionCategories.onDelete = 5;
		questionCategories.addRemoteColumn(oid);
		questionCategories.addLocalColumn(((AppDatabase) database).questionCategoryTable.documentColumn);
		addRelation (questionCategories);

		ownGame = new DbRelation();
		ownGame.ownerTable = OwnGameTable.instance;
		ownGame.relatedTable = SessionCache.instance;
		ownGame.name = "own_game";
		ownGame.reverseName = "document_parent";
		// ownGame, ownTest and ownPoll use kind 4. Their local column is the other table's own key
		// column (oid, or idColumn for ownTest) rather than a documentColumn.
		ownGame.kind = 4;
		ownGame.onDelete = 5;
		ownGame.addRemoteColumn(oid);
		ownGame.addLocalColumn(((AppDatabase) database).ownGameTable.oid);
		addRelation (ownGame);

		ownTest = new DbRelation();
		ownTest.ownerTable = DeleteRule.instance;
		ownTest.relatedTable = SessionCache.instance;
		ownTest.name = "own_test";
		ownTest.reverseName = "document_parent";
		ownTest.kind = 4;
		ownTest.onDelete = 5;
		ownTest.addRemoteColumn(oid);
		ownTest.addLocalColumn(((AppDatabase) database).ownTestTable.idColumn);
		addRelation (ownTest);

		ownPoll = new DbRelation();
		ownPoll.ownerTable = AppInstance.instance;
		ownPoll.relatedTable = SessionCache.instance;
		ownPoll.name = "own_poll";
		ownPoll.reverseName = "document_parent";
		ownPoll.kind = 4;
		ownPoll.onDelete = 5;
		ownPoll.addRemoteColumn(oid);
		ownPoll.addLocalColumn(((AppDatabase) database).ownPollTable.oid);
		addRelation (ownPoll);

		ownedBySection = new DbRelation();
		ownedBySection.ownerTable = SessionCache.instance;
		// ownedBySection reverses the direction of the relations above. SessionCache.instance is
		// the owner, SectionTable.instance the related table, and this table's oid is matched
		// against sectionTable.oid.
		ownedBySection.relatedTable = SectionTable.instance;
		ownedBySection.name = "owned_by_section";
		ownedBySection.reverseName = "owned_by_section";
		ownedBySection.kind = 1;
		ownedBySection.onDelete = 5;
		ownedBySection.addRemoteColumn(((AppDatabase) database).sectionTable.oid);
		ownedBySection.addLocalColumn(oid);
		addRelation (ownedBySection);

		lastComment = new DbRelation();
		lastComment.ownerTable = SessionCache.instance;
		// Opposite in direction to hasComment. This relation goes from this table's lastCommentId
		// to commentTable.oid, while hasComment pairs commentTable.documentColumn with oid.
		lastComment.relatedTable = AppSingleton.instance;
		lastComment.name = "last_comment";
		lastComment.reverseName = "last_comment";
		lastComment.kind = 4;
		lastComment.onDelete = 5;
		lastComment.addRemoteColumn(((AppDatabase) database).commentTable.oid);
		lastComment.addLocalColumn(lastCommentId);
		addRelation (lastComment);

		folderParent = new DbRelation();
		folderParent.ownerTable = SessionCache.instance;
		// Same shape as ownedBySection, with FolderTable.instance and folderTable.oid in place of
		// the section table.
		folderParent.relatedTable = FolderTable.instance;
		folderParent.name = "folder_parent";
		folderParent.reverseName = "folder_parent";
		folderParent.kind = 1;
		folderParent.onDelete = 5;
		folderParent.addRemoteColumn(((AppDatabase) database).folderTable.oid);
		folderParent.addLocalColumn(oid);
		addRelation (folderParent);

	}

	/**
	 * Returns the rows whose given column equals value and whose sync field is not 'D', as
	 * ContentItem2 objects in the order orderClause() gives. Needs defineColumns to have set
	 * syncField. value must be non-null, because value.toString() throws NullPointerException
	 * before any query runs.
	 */
	public final ArrayList<ContentItem2> queryByColumn(Column column, Object value) {
		String sql;
		ArrayList<ContentItem2> entities;
		Cursor rs;
		entities = new ArrayList<ContentItem2>();
		// rows whose sync field is 'D' are left out
		sql = String.format ("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, syncField.name, "D", this.orderClause());
		// value is bound as its toString() text, so an Integer 42 is matched as "42". rawQuery
		// runs before the try, so an error raised here propagates instead of producing null.
		rs = database.rawQuery (sql, new String[]{value.toString()});
		try {
			while (rs.moveToNext()) {
				// createEntity returns null for a row with no key value, and that null is added as
				// it is. The returned list may therefore hold null entries.
				ContentItem2 entity = (ContentItem2)this.createEntity(rs, null);
				entities.add (entity);
			}
		} catch (Exception e) {
			// Any exception while reading rows drops the rows read so far and returns null.
			// Callers must tell null (failure) apart from an empty list (no match).
			return null;
		} finally {
			// Runs on both the normal and the null-returning path, so the cursor is closed either
			// way.
			if (rs != null) rs.close();
		}
		return entities;
	}
}
