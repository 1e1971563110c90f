/*
 * Defines the question table: its columns, how cursor rows become Question records, and three
 * relations through which question category, game question and answer data rows refer to a
 * question's id. defineColumns builds a chain in which each ColumnFactory.create call registers
 * the column passed in, so only the last needs an explicit addColumn. It then points the inherited
 * created, modified, deleted and sync roles at the audit date and status columns. defineRelations
 * reads other tables' columns through the database, so those tables must already exist with their
 * columns defined.
 */
package app.model;

import android.database.Cursor;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

public abstract class QuestionTable extends EntityTable {

	/**
	 * Primary key: the only column here that is direct, writable and indexed; it is built with new
	 * Column because no column precedes it, and only enters the table when title is created from
	 * it.
	 */
	public Column id;
	public Column title;
	public Column correctAnswer;
	public Column answer2;
	public Column answer3;
	public Column answer4;
	public Column qtype;
	public Column multimedia;
	public Column reviewCalification;
	public Column totalReviews;
	public Column imageAspect1;
	public Column imageAspect2;
	public Column imageAspect3;
	public Column imageAspect4;
	public Column reviewSelectedAnswer;
	public Column status;
	/** The review columns under the names the rating screen reads them by. */
	public Column averageRating;
	public Column ratingCount;
	public Column useralta;
	public Column usermod;
	public Column userbaja;
	public Column fechaalta;
	public Column fechamod;
	public Column fechabaja;
	public Column sinVersion;

	/**
	 * All three relation fields stay null until defineRelations runs.
	 */
	public DbRelation questionCategoriesRelation;
	public DbRelation gameQuestionsRelation;
	public DbRelation answersDataRelation;

	/**
	 * Only sets the table name and the read-write sync mode; columns and relations come from the
	 * define methods.
	 */
	public QuestionTable()
	{
		this.tableName = "question";
		this.queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Returns null instead of an empty Question when the row has no key value; columns are read
	 * without a prefix.
	 */
	@Override
	public final Record read(Cursor data)
	{
		Question question = null;
		if (this.hasKeyValue(data, null)) {
			question = new Question();
			this.readValues(question, data, null);
		}
		return question;
	}

	/**
	 * Same as read but column names carry columnPrefix; with a null prefix it behaves exactly like
	 * read.
	 */
	@Override
	public final Record createEntity(Cursor data, String columnPrefix)
	{
		Question question;
		if (!this.hasKeyValue(data, columnPrefix)) {
			question = null;
		} else {
			question = new Question();
			this.readValues(question, data, columnPrefix);
		}
		return question;
	}

	/**
	 * Each column's fields are set after create returns it, and create only registers the previous
	 * column, so a new column must be inserted into the chain and passed to the next create call,
	 * or to the final addColumn, to be registered.
	 */
	@Override
	public final void defineColumns()
	{
		this.id = new Column();
		this.id.name = "id";
		this.id.label = "oid";
		this.id.type = 3;
		this.id.order = 1;
		this.id.direct = true;
		this.id.readOnly = false;
		this.id.indexed = true;
		// the helper adds the given column to this table and returns a fresh column
		this.title = ColumnFactory.create(this, this.id);
		this.title.name = "title";
		this.title.label = "title";
		this.title.type = 6;
		this.title.order = 8;
		this.title.direct = false;
		this.title.readOnly = true;
		this.title.indexed = false;
		// Example: create(this, id) registered id, and this call registers title, so both are in
		// the table while correct_answer is not yet.
		this.correctAnswer = ColumnFactory.create(this, this.title);
		this.correctAnswer.name = "correct_answer";
		this.correctAnswer.label = "correct_answer";
		this.correctAnswer.type = 6;
		this.correctAnswer.order = 8;
		this.correctAnswer.direct = false;
		this.correctAnswer.readOnly = true;
		this.correctAnswer.indexed = false;
		this.answer2 = ColumnFactory.create(this, this.correctAnswer);
		this.answer2.name = "answer2";
		this.answer2.label = "answer2";
		this.answer2.type = 6;
		this.answer2.order = 8;
		this.answer2.direct = false;
		this.answer2.readOnly = true;
		this.answer2.indexed = false;
		this.answer3 = ColumnFactory.create(this, this.answer2);
		this.answer3.name = "answer3";
		this.answer3.label = "answer3";
		this.answer3.type = 6;
		this.answer3.order = 8;
		this.answer3.direct = false;
		this.answer3.readOnly = true;
		this.answer3.indexed = false;
		this.answer4 = ColumnFactory.create(this, this.answer3);
		this.answer4.name = "answer4";
		this.answer4.label = "answer4";
		this.answer4.type = 6;
		this.answer4.order = 8;
		this.answer4.direct = false;
		this.answer4.readOnly = true;
		this.answer4.indexed = false;
		this.qtype = ColumnFactory.create(this, this.answer4);
		this.qtype.localId = 3L;
		this.qtype.name = "qtype";
		this.qtype.label = "qtype";
		this.qtype.type = 1;
		this.qtype.order = 1;
		this.qtype.direct = false;
		this.qtype.readOnly = true;
		this.qtype.indexed = false;
		this.multimedia = ColumnFactory.create(this, this.qtype);
		this.multimedia.localId = 3L;
		this.multimedia.name = "multimedia";
		this.multimedia.label = "multimedia";
		this.multimedia.type = 6;
		this.multimedia.order = 8;
		this.multimedia.direct = false;
		this.multimedia.readOnly = true;
		this.multimedia.indexed = false;
		this.reviewCalification = ColumnFactory.create(this, this.multimedia);
		this.reviewCalification.localId = 3L;
		this.reviewCalification.name = "review_calification";
		this.reviewCalification.label = "review_calification";
		this.reviewCalification.type = 5;
		this.reviewCalification.order = 4;
		this.reviewCalification.direct = false;
		this.reviewCalification.readOnly = true;
		this.reviewCalification.indexed = false;
		this.totalReviews = ColumnFactory.create(this, this.reviewCalification);
		this.totalReviews.localId = 22L;
		this.totalReviews.name = "total_reviews";
		this.totalReviews.label = "total_reviews";
		this.totalReviews.type = 1;
		this.totalReviews.order = 1;
		this.totalReviews.direct = false;
		this.totalReviews.readOnly = true;
		this.totalReviews.indexed = false;
		this.imageAspect1 = ColumnFactory.create(this, this.totalReviews);
		this.imageAspect1.localId = 5L;
		this.imageAspect1.name = "image_aspect_1";
		this.imageAspect1.label = "image_aspect_1";
		this.imageAspect1.type = 6;
		this.imageAspect1.order = 8;
		this.imageAspect1.direct = false;
		this.imageAspect1.readOnly = true;
		this.imageAspect1.indexed = false;
		this.imageAspect2 = ColumnFactory.create(this, this.imageAspect1);
		this.imageAspect2.localId = 5L;
		this.imageAspect2.name = "image_aspect_2";
		this.imageAspect2.label = "image_aspect_2";
		this.imageAspect2.type = 6;
		this.imageAspect2.order = 8;
		this.imageAspect2.direct = false;
		this.imageAspect2.readOnly = true;
		this.imageAspect2.indexed = false;
		this.imageAspect3 = ColumnFactory.create(this, this.imageAspect2);
		this.imageAspect3.localId = 5L;
		this.imageAspect3.name = "image_aspect_3";
		this.imageAspect3.label = "image_aspect_3";
		this.imageAspect3.type = 6;
		this.imageAspect3.order = 8;
		this.imageAspect3.direct = false;
		this.imageAspect3.readOnly = true;
		this.imageAspect3.indexed = false;
		this.imageAspect4 = ColumnFactory.create(this, this.imageAspect3);
		this.imageAspect4.localId = 5L;
		this.imageAspect4.name = "image_aspect_4";
		this.imageAspect4.label = "image_aspect_4";
		this.imageAspect4.type = 6;
		this.imageAspect4.order = 8;
		this.imageAspect4.direct = false;
		this.imageAspect4.readOnly = true;
		this.imageAspect4.indexed = false;
		this.reviewSelectedAnswer = ColumnFactory.create(this, this.imageAspect4);
		this.reviewSelectedAnswer.localId = 27L;
		this.reviewSelectedAnswer.name = "review_selected_answer";
		this.reviewSelectedAnswer.label = "review_selected_answer";
		this.reviewSelectedAnswer.type = 1;
		this.reviewSelectedAnswer.order = 1;
		this.reviewSelectedAnswer.direct = false;
		this.reviewSelectedAnswer.readOnly = true;
		this.reviewSelectedAnswer.indexed = false;
		// status becomes the sync field at the end of this method.
		this.status = ColumnFactory.create(this, this.reviewSelectedAnswer);
		this.status.name = "status";
		this.status.label = "status";
		this.status.type = 25;
		this.status.order = 6;
		this.status.direct = false;
		this.status.readOnly = true;
		this.status.indexed = false;
		// The fecha columns below become the created, modified and deleted fields.
		this.useralta = ColumnFactory.create(this, this.status);
		this.useralta.name = "useralta";
		this.useralta.label = "useralta";
		this.useralta.type = 3;
		this.useralta.order = 1;
		this.useralta.direct = false;
		this.useralta.readOnly = true;
		this.useralta.indexed = false;
		this.usermod = ColumnFactory.create(this, this.useralta);
		this.usermod.name = "usermod";
		this.usermod.label = "usermod";
		this.usermod.type = 3;
		this.usermod.order = 1;
		this.usermod.direct = false;
		this.usermod.readOnly = true;
		this.usermod.indexed = false;
		this.userbaja = ColumnFactory.create(this, this.usermod);
		this.userbaja.name = "userbaja";
		this.userbaja.label = "userbaja";
		this.userbaja.type = 3;
		this.userbaja.order = 1;
		this.userbaja.direct = false;
		this.userbaja.readOnly = true;
		this.userbaja.indexed = false;
		this.fechaalta = ColumnFactory.create(this, this.userbaja);
		this.fechaalta.name = "fechaalta";
		this.fechaalta.label = "fechaalta";
		this.fechaalta.type = 1;
		this.fechaalta.order = 1;
		this.fechaalta.direct = false;
		this.fechaalta.readOnly = true;
		this.fechaalta.indexed = false;
		this.fechamod = ColumnFactory.create(this, this.fechaalta);
		this.fechamod.name = "fechamod";
		this.fechamod.label = "fechamod";
		this.fechamod.type = 1;
		this.fechamod.order = 1;
		this.fechamod.direct = false;
		this.fechamod.readOnly = true;
		this.fechamod.indexed = false;
		this.fechabaja = ColumnFactory.create(this, this.fechamod);
		this.fechabaja.name = "fechabaja";
		this.fechabaja.label = "fechabaja";
		this.fechabaja.type = 1;
		this.fechabaja.order = 1;
		this.fechabaja.direct = false;
		this.fechabaja.readOnly = true;
		this.fechabaja.indexed = false;
		// sin_version ends the chain; no later create call registers it.
		this.sinVersion = ColumnFactory.create(this, this.fechabaja);
		this.sinVersion.name = "sin_version";
		this.sinVersion.label = "sin_version";
		this.sinVersion.type = 1;
		this.sinVersion.order = 1;
		this.sinVersion.direct = false;
		this.sinVersion.readOnly = true;
		this.sinVersion.indexed = false;
		// Needed because the chain registers each column only when the next one is created;
		// without this call sin_version would not be part of the table.
		this.addColumn(sinVersion);
		// Role fields reuse columns already registered, so they add no columns of their own.
		this.createdField = this.fechaalta;
		this.modifiedField = this.fechamod;
		this.deletedField = this.fechabaja;
		this.syncField = this.status;
		// These are the same objects as review_calification and total_reviews, not extra columns,
		// so a change through either name affects one column.
		this.averageRating = this.reviewCalification;
		this.ratingCount = this.totalReviews;
	}
	/**
	 * Each relation ties this table's id (remote side) to a question-id column of another table
	 * (local side), and all three share kind 2 and onDelete 5.
	 */
	@Override
	public final void defineRelations()
	{
		// Relations List
		this.questionCategoriesRelation = new DbRelation();
		// Needs QuestionCategoryTable.instance and QuestionTableImpl.instance to be constructed
		// already, or the relation holds null tables.
		this.questionCategoriesRelation.ownerTable = QuestionCategoryTable.instance;
		this.questionCategoriesRelation.relatedTable = QuestionTableImpl.instance;
		this.questionCategoriesRelation.name = "questionQuestionCategories";
		this.questionCategoriesRelation.reverseName = "question";
		this.questionCategoriesRelation.kind = 2;
		this.questionCategoriesRelation.onDelete = 5;
		this.questionCategoriesRelation.addRemoteColumn(this.id);
		// The cast requires the database to be an AppDatabase, and
		// questionCategoryTable.questionId must already be set.
		this.questionCategoriesRelation.addLocalColumn(((AppDatabase) this.database).questionCategoryTable.questionId);
		this.addRelation(this.questionCategoriesRelation);
		// Same pattern for game questions, with gameQuestionTable.questionId as the local column.
		this.gameQuestionsRelation = new DbRelation();
		this.gameQuestionsRelation.ownerTable = GameQuestionTable.instance;
		this.gameQuestionsRelation.relatedTable = QuestionTableImpl.instance;
		this.gameQuestionsRelation.name = "gameQuestions";
		this.gameQuestionsRelation.reverseName = "question";
		this.gameQuestionsRelation.kind = 2;
		this.gameQuestionsRelation.onDelete = 5;
		this.gameQuestionsRelation.addRemoteColumn(this.id);
		this.gameQuestionsRelation.addLocalColumn(((AppDatabase) this.database).gameQuestionTable.questionId);
		this.addRelation(this.gameQuestionsRelation);
		this.answersDataRelation = new DbRelation();
		this.answersDataRelation.ownerTable = AnswerDataTable.instance;
		this.answersDataRelation.relatedTable = QuestionTableImpl.instance;
		// Unlike the others, the names are answers_data and question_parent, and the local column
		// is answerDataTable.questionParent.
		this.answersDataRelation.name = "answers_data";
		this.answersDataRelation.reverseName = "question_parent";
		this.answersDataRelation.kind = 2;
		this.answersDataRelation.onDelete = 5;
		this.answersDataRelation.addRemoteColumn(this.id);
		this.answersDataRelation.addLocalColumn(((AppDatabase) this.database).answerDataTable.questionParent);
		this.addRelation(this.answersDataRelation);
	}
}
