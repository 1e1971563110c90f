/*
 * Table definition for question_category rows. defineColumns builds a chain of Column objects,
 * each created by ColumnFactory from the one before, then points the created, modified, deleted
 * and sync hooks at fechaalta, fechamod, fechabaja and status. defineRelations links this table to
 * the question, document and game tables through its id, and to the world table through world_id.
 * read and createEntity turn a cursor row into a Category, or null when the row has no key.
 * loadAll collects Category rows through fetchWithRelations.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;
import query.AvatarLoadCallback;

import java.util.ArrayList;

public abstract class QuestionCategoryBase extends EntityTable {

	/**
	 * Primary key; the only column marked indexed and direct, and the local side of the three
	 * kind-2 relations.
	 */
	public Column id;
	/**
	 * Remote side of worldRelation, matched against the world table's id.
	 */
	public Column worldId;
	public Column name;
	/**
	 * isActive and hasChildren share type 24 and order 2.
	 */
	public Column isActive;
	public Column sortOrder;
	/**
	 * Each of icon, iconList and image has a companion LocalPath column that LocalPathHelper
	 * creates from it, not ColumnFactory.
	 */
	public Column icon;
	public Column iconLocalPath;
	public Column iconList;
	public Column iconListLocalPath;
	public Column image;
	public Column imageLocalPath;
	public Column color;
	public Column darkColor;
	public Column progress;
	public Column hasChildren;
	/** hasChildren, under the name the category screens read it by. */
	public Column hasSubcategories;
	public Column totalAnswers;
	public Column correctRatioProgress;
	public Column pendingQuestions;
	/**
	 * Doubles as the table's sync field.
	 */
	public Column status;
	public Column userAlta;
	public Column userMod;
	public Column userBaja;
	/**
	 * fechaAlta, fechaMod and fechaBaja become the created, modified and deleted fields at the end
	 * of defineColumns.
	 */
	public Column fechaAlta;
	public Column fechaMod;
	public Column fechaBaja;
	public Column sinVersion;

	/**
	 * Names the table question_category and selects SyncMode.TableSyncModeReadWrite as its
	 * queryBuilder.
	 */
	public QuestionCategoryBase() {
		super();
		tableName = "question_category";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Reads one row with unprefixed column names into a new Category; returns null when
	 * hasKeyValue reports no key for the row, so callers must check for null.
	 */
	@Override
	public final Record read(Cursor cursor) {
		Category entity = null;
		if (hasKeyValue(cursor, null)) {
			entity = new Category();
			readValues(entity, cursor, null);
		}
		return entity;
	}

	/**
	 * Same as read, but passes prefix to hasKeyValue and readValues; with a null prefix it does
	 * exactly what read does.
	 */
	@Override
	public final Record createEntity(Cursor cursor, String prefix) {
		Category entity = null;
		if (hasKeyValue(cursor, prefix)) {
			entity = new Category();
			readValues(entity, cursor, prefix);
		}
		return entity;
	}

	/**
	 * Each ColumnFactory.create call takes the previously built column, so reordering these blocks
	 * changes what each column is created from. Only icon, iconList, image and sinVersion are
	 * passed to addColumn here. Every column but id is readOnly and not direct.
	 */
	@Override
	public final void defineColumns() {
		this.id = new Column();
		this.id.name = "id";
		this.id.label = "oid";
		this.id.type = 3;
		this.id.order = 1;
		this.id.direct = true;
		this.id.readOnly = false;
		this.id.indexed = true;

		this.worldId = ColumnFactory.create(this, this.id);
		this.worldId.name = "world_id";
		this.worldId.label = "world_id";
		this.worldId.type = 3;
		this.worldId.order = 1;
		this.worldId.direct = false;
		this.worldId.readOnly = true;
		this.worldId.indexed = false;

		this.name = ColumnFactory.create(this, this.worldId);
		this.name.name = "name";
		this.name.label = "name";
		this.name.type = 6;
		this.name.order = 8;
		this.name.direct = false;
		this.name.readOnly = true;
		this.name.indexed = false;

		this.isActive = ColumnFactory.create(this, this.name);
		this.isActive.name = "is_active";
		this.isActive.label = "is_active";
		this.isActive.type = 24;
		this.isActive.order = 2;
		this.isActive.direct = false;
		this.isActive.readOnly = true;
		this.isActive.indexed = false;

		this.sortOrder = ColumnFactory.create(this, this.isActive);
		this.sortOrder.name = "sort_order";
		this.sortOrder.label = "sort_order";
		this.sortOrder.type = 1;
		this.sortOrder.order = 1;
		this.sortOrder.direct = false;
		this.sortOrder.readOnly = true;
		this.sortOrder.indexed = false;

		this.icon = ColumnFactory.create(this, this.sortOrder);
		this.icon.name = "icon";
		this.icon.label = "icon";
		this.icon.type = 19;
		this.icon.order = 8;
		this.icon.direct = false;
		this.icon.readOnly = true;
		this.icon.indexed = false;
		this.addColumn(this.icon);

		// Derived from icon itself, outside the chain; the next ColumnFactory.create then
		// continues from this local-path column, not from icon.
		this.iconLocalPath = LocalPathHelper.createLocalPathColumn(this.icon);
		this.iconLocalPath.name = "iconLocalPath";
		this.iconLocalPath.label = "iconLocalPath";
		this.iconLocalPath.type = 21;
		this.iconLocalPath.order = 8;
		this.iconLocalPath.direct = false;
		this.iconLocalPath.indexed = false;
		this.iconLocalPath.readOnly = true;

		this.iconList = ColumnFactory.create(this, this.iconLocalPath);
		this.iconList.name = "icon_list";
		this.iconList.label = "icon_list";
		this.iconList.type = 19;
		this.iconList.order = 8;
		this.iconList.direct = false;
		this.iconList.readOnly = true;
		this.iconList.indexed = false;
		this.addColumn(this.iconList);

		this.iconListLocalPath = LocalPathHelper.createLocalPathColumn(this.iconList);
		this.iconListLocalPath.name = "icon_listLocalPath";
		this.iconListLocalPath.label = "icon_listLocalPath";
		this.iconListLocalPath.type = 21;
		this.iconListLocalPath.order = 8;
		this.iconListLocalPath.direct = false;
		this.iconListLocalPath.indexed = false;
		this.iconListLocalPath.readOnly = true;

		this.image = ColumnFactory.create(this, this.iconListLocalPath);
		this.image.name = "image";
		this.image.label = "image";
		this.image.type = 19;
		this.image.order = 8;
		this.image.direct = false;
		this.image.readOnly = true;
		this.image.indexed = false;
		this.addColumn(this.image);

		this.imageLocalPath = LocalPathHelper.createLocalPathColumn(this.image);
		this.imageLocalPath.name = "imageLocalPath";
		this.imageLocalPath.label = "imageLocalPath";
		this.imageLocalPath.type = 21;
		this.imageLocalPath.order = 8;
		this.imageLocalPath.direct = false;
		this.imageLocalPath.indexed = false;
		this.imageLocalPath.readOnly = true;

		this.color = ColumnFactory.create(this, this.imageLocalPath);
		this.color.name = "color";
		this.color.label = "color";
		this.color.type = 12;
		this.color.order = 8;
		this.color.direct = false;
		this.color.readOnly = true;
		this.color.indexed = false;
		
		this.darkColor = ColumnFactory.create(this, this.color);
		this.darkColor.name = "dark_color";
		this.darkColor.label = "dark_color";
		this.darkColor.type = 12;
		this.darkColor.order = 8;
		this.darkColor.direct = false;
		this.darkColor.readOnly = true;
		this.darkColor.indexed = false;
		
		this.progress = ColumnFactory.create(this, this.darkColor);
		this.progress.name = "progress";
		this.progress.label = "progress";
		this.progress.type = 4;
		this.progress.order = 5;
		this.progress.direct = false;
		this.progress.readOnly = true;
		this.progress.indexed = false;

		this.hasChildren = ColumnFactory.create(this, this.progress);
		this.hasChildren.name = "has_children";
		// The alias is the same Column object, so the label, type and other settings set below
		// apply to hasSubcategories too.
		this.hasSubcategories = this.hasChildren;
		this.hasChildren.label = "has_children";
		this.hasChildren.type = 24;
		this.hasChildren.order = 2;
		this.hasChildren.direct = false;
		this.hasChildren.readOnly = true;
		this.hasChildren.indexed = false;

		this.totalAnswers = ColumnFactory.create(this, this.hasChildren);
		this.totalAnswers.name = "total_answers";
		this.totalAnswers.label = "total_answers";
		this.totalAnswers.type = 1;
		this.totalAnswers.order = 1;
		this.totalAnswers.direct = false;
		this.totalAnswers.readOnly = true;
		this.totalAnswers.indexed = false;

		this.correctRatioProgress = ColumnFactory.create(this, this.totalAnswers);
		this.correctRatioProgress.name = "correct_ratio_progress";
		this.correctRatioProgress.label = "correct_ratio_progress";
		this.correctRatioProgress.type = 4;
		this.correctRatioProgress.order = 5;
		this.correctRatioProgress.direct = false;
		this.correctRatioProgress.readOnly = true;
		this.correctRatioProgress.indexed = false;

		this.pendingQuestions = ColumnFactory.create(this, this.correctRatioProgress);
		// pendingQuestions is the only column here given a localId.
		this.pendingQuestions.localId = 5L;
		this.pendingQuestions.name = "pending_questions";
		this.pendingQuestions.label = "pending_questions";
		this.pendingQuestions.type = 1;
		this.pendingQuestions.order = 1;
		this.pendingQuestions.direct = false;
		this.pendingQuestions.readOnly = true;
		this.pendingQuestions.indexed = false;

		this.status = ColumnFactory.create(this, this.pendingQuestions);
		this.status.name = "status";
		this.status.label = "status";
		this.status.type = 25;
		this.status.order = 6;
		this.status.direct = false;
		this.status.readOnly = true;
		this.status.indexed = false;

		this.userAlta = ColumnFactory.create(this, this.status);
		this.userAlta.name = "useralta";
		this.userAlta.label = "useralta";
		this.userAlta.type = 3;
		this.userAlta.order = 1;
		this.userAlta.direct = false;
		this.userAlta.readOnly = true;
		this.userAlta.indexed = false;

		this.userMod = ColumnFactory.create(this, this.userAlta);
		this.userMod.name = "usermod";
		this.userMod.label = "usermod";
		this.userMod.type = 3;
		this.userMod.order = 1;
		this.userMod.direct = false;
		this.userMod.readOnly = true;
		this.userMod.indexed = false;

		this.userBaja = ColumnFactory.create(this, this.userMod);
		this.userBaja.name = "userbaja";
		this.userBaja.label = "userbaja";
		this.userBaja.type = 3;
		this.userBaja.order = 1;
		this.userBaja.direct = false;
		this.userBaja.readOnly = true;
		this.userBaja.indexed = false;

		this.fechaAlta = ColumnFactory.create(this, this.userBaja);
		this.fechaAlta.name = "fechaalta";
		this.fechaAlta.label = "fechaalta";
		this.fechaAlta.type = 1;
		this.fechaAlta.order = 1;
		this.fechaAlta.direct = false;
		this.fechaAlta.readOnly = true;
		this.fechaAlta.indexed = false;

		this.fechaMod = ColumnFactory.create(this, this.fechaAlta);
		this.fechaMod.name = "fechamod";
		this.fechaMod.label = "fechamod";
		this.fechaMod.type = 1;
		this.fechaMod.order = 1;
		this.fechaMod.direct = false;
		this.fechaMod.readOnly = true;
		this.fechaMod.indexed = false;

		this.fechaBaja = ColumnFactory.create(this, this.fechaMod);
		this.fechaBaja.name = "fechabaja";
		this.fechaBaja.label = "fechabaja";
		this.fechaBaja.type = 1;
		this.fechaBaja.order = 1;
		this.fechaBaja.direct = false;
		this.fechaBaja.readOnly = true;
		this.fechaBaja.indexed = false;

		this.sinVersion = ColumnFactory.create(this, this.fechaBaja);
		this.sinVersion.name = "sin_version";
		this.sinVersion.label = "sin_version";
		this.sinVersion.type = 1;
		this.sinVersion.order = 1;
		this.sinVersion.direct = false;
		this.sinVersion.readOnly = true;
		this.sinVersion.indexed = false;
		// sinVersion, the last link of the chain, is registered with addColumn like the three
		// image columns.
		this.addColumn(this.sinVersion);

		// audit and sync columns of the table
		this.createdField = this.fechaAlta;
		// These copy references to columns built above, so they must stay after the blocks that
		// create them; moved earlier, they would store null.
		this.modifiedField = this.fechaMod;
		this.deletedField = this.fechaBaja;
		this.syncField = this.status;

	}

	/**
	 * Relation fields are filled by defineRelations and stay null until it runs.
	 */
	public DbRelation questionQuestionCategories;

	public DbRelation documentQuestionCategories;

	public DbRelation gameQuestionCategories;

	public DbRelation worldRelation;

	/**
	 * Reads id and worldId, which are null until defineColumns has run, and casts this.database to
	 * AppDatabase to reach other tables' key columns. The first three relations share kind 2,
	 * onDelete 5 and reverseName questionCategory, and each pairs this table's id with another
	 * table's oid. worldRelation is kind 1 with onDelete 5.
	 */
	@Override
	public final void defineRelations() {
		this.questionQuestionCategories = new DbRelation();
		this.questionQuestionCategories.ownerTable = RestrictRule.instance;
		// All three kind-2 relations name ServiceSingleton.instance as relatedTable, while their
		// ownerTable differs.
		this.questionQuestionCategories.relatedTable = ServiceSingleton.instance;
		this.questionQuestionCategories.name = "questionQuestionCategories";
		this.questionQuestionCategories.reverseName = "questionCategory";
		this.questionQuestionCategories.kind = 2;
		this.questionQuestionCategories.onDelete = 5;
		this.questionQuestionCategories.addLocalColumn(id);
		this.questionQuestionCategories.addRemoteColumn(((AppDatabase) this.database).questionCategoryTable.oid);
		this.addRelation(this.questionQuestionCategories);
		this.documentQuestionCategories = new DbRelation();
		this.documentQuestionCategories.ownerTable = QuestionCategoryTable.instance;
		this.documentQuestionCategories.relatedTable = ServiceSingleton.instance;
		this.documentQuestionCategories.name = "documentQuestionCategories";
		this.documentQuestionCategories.reverseName = "questionCategory";
		this.documentQuestionCategories.kind = 2;
		this.documentQuestionCategories.onDelete = 5;
		this.documentQuestionCategories.addLocalColumn(id);
		this.documentQuestionCategories.addRemoteColumn(((AppDatabase) this.database).documentTable.oid);
		this.addRelation(this.documentQuestionCategories);
		this.gameQuestionCategories = new DbRelation();
		this.gameQuestionCategories.ownerTable = SetNullRule.instance;
		this.gameQuestionCategories.relatedTable = ServiceSingleton.instance;
		this.gameQuestionCategories.name = "gameQuestionCategories";
		this.gameQuestionCategories.reverseName = "questionCategory";
		this.gameQuestionCategories.kind = 2;
		this.gameQuestionCategories.onDelete = 5;
		this.gameQuestionCategories.addLocalColumn(id);
		this.gameQuestionCategories.addRemoteColumn(((AppDatabase) this.database).gameTable.oid);
		this.addRelation(this.gameQuestionCategories);
		this.worldRelation = new DbRelation();
		this.worldRelation.ownerTable = ServiceSingleton.instance;
		this.worldRelation.relatedTable = RelationType.instance;
		this.worldRelation.name = "world";
		this.worldRelation.reverseName = "world";
		this.worldRelation.kind = 1;
		this.worldRelation.onDelete = 5;
		// Direction is reversed here: the local column belongs to the world table, and the remote
		// one is this table's worldId.
		this.worldRelation.addLocalColumn(((AppDatabase) this.database).worldTable.id);
		this.worldRelation.addRemoteColumn(this.worldId);
		this.addRelation(this.worldRelation);
	}

	/**
	 * Returns the same list passed to fetchWithRelations, so it holds whatever that call adds and
	 * is empty, never null, if nothing is added; avatarCallback is passed through unchanged.
	 */
	public final ArrayList<Category> loadAll(AvatarLoadCallback avatarCallback)
	{
		ArrayList<Category> rowList = new ArrayList<Category>();
		this.fetchWithRelations(avatarCallback, rowList);
		return rowList;
	}

}
