package app.model;

import android.database.Cursor;
import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Schema for the question table, synced read-write. Its relations name QuestionTableImpl.instance
 * as the parent table, so that instance must exist before defineRelations runs.
 */
public abstract class QuestionTable extends EntityTable {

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
	public Column useralta;
	public Column usermod;
	public Column userbaja;
	public Column fechaalta;
	public Column fechamod;
	public Column fechabaja;
	public Column sinVersion;

	public DbRelation questionCategoriesRelation;
	public DbRelation gameQuestionsRelation;
	public DbRelation answersDataRelation;

	public QuestionTable()
	{
		this.tableName = "question";
		this.syncMode = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Builds a Question from the current cursor row. Returns null when the row has no key value,
	 * so callers must handle null.
	 */
	@Override
	public final Record newEntityFromCursor(Cursor data)
	{
		Question question = null;
		if (this.hasKeyValue(data, null)) {
			question = new Question();
			this.readValues(question, data, null);
		}
		return question;
	}

	/**
	 * Same as newEntityFromCursor, but every column is looked up under columnPrefix. Returns null
	 * when the key under that prefix is absent.
	 */
	@Override
	public final Record newEntityFromCursorWithPrefix(Cursor data, String columnPrefix)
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

	@Override
	public final void defineColumns()
	{
		// Only id is created with new. Each later column comes from the helper called with the
		// column defined just before it. A new column must be spliced into that chain by passing
		// its predecessor.
		this.id = new Column();
		this.id.name = "id";
		// The key is the only column whose property name differs from its SQL name: "id" is stored
		// as "oid".
		this.id.columnName = "oid";
		this.id.dataType = 3;
		this.id.sqlType = 1;
		this.id.primaryKey = true;
		this.id.nullable = false;
		this.id.indexed = true;
		// the helper adds the given column to this table and returns a fresh column
		this.title = androidx.camera.core.d.f(this, this.id);
		this.title.name = "title";
		this.title.columnName = "title";
		this.title.dataType = 6;
		this.title.sqlType = 8;
		this.title.primaryKey = false;
		this.title.nullable = true;
		this.title.indexed = false;
		this.correctAnswer = androidx.camera.core.d.f(this, this.title);
		this.correctAnswer.name = "correct_answer";
		this.correctAnswer.columnName = "correct_answer";
		this.correctAnswer.dataType = 6;
		this.correctAnswer.sqlType = 8;
		this.correctAnswer.primaryKey = false;
		this.correctAnswer.nullable = true;
		this.correctAnswer.indexed = false;
		this.answer2 = androidx.camera.core.d.f(this, this.correctAnswer);
		this.answer2.name = "answer2";
		this.answer2.columnName = "answer2";
		this.answer2.dataType = 6;
		this.answer2.sqlType = 8;
		this.answer2.primaryKey = false;
		this.answer2.nullable = true;
		this.answer2.indexed = false;
		this.answer3 = androidx.camera.core.d.f(this, this.answer2);
		this.answer3.name = "answer3";
		this.answer3.columnName = "answer3";
		this.answer3.dataType = 6;
		this.answer3.sqlType = 8;
		this.answer3.primaryKey = false;
		this.answer3.nullable = true;
		this.answer3.indexed = false;
		this.answer4 = androidx.camera.core.d.f(this, this.answer3);
		this.answer4.name = "answer4";
		this.answer4.columnName = "answer4";
		this.answer4.dataType = 6;
		this.answer4.sqlType = 8;
		this.answer4.primaryKey = false;
		this.answer4.nullable = true;
		this.answer4.indexed = false;
		this.qtype = androidx.camera.core.d.f(this, this.answer4);
		this.qtype.version = 3L;
		this.qtype.name = "qtype";
		this.qtype.columnName = "qtype";
		this.qtype.dataType = 1;
		this.qtype.sqlType = 1;
		this.qtype.primaryKey = false;
		this.qtype.nullable = true;
		this.qtype.indexed = false;
		this.multimedia = androidx.camera.core.d.f(this, this.qtype);
		this.multimedia.version = 3L;
		this.multimedia.name = "multimedia";
		this.multimedia.columnName = "multimedia";
		this.multimedia.dataType = 6;
		this.multimedia.sqlType = 8;
		this.multimedia.primaryKey = false;
		this.multimedia.nullable = true;
		this.multimedia.indexed = false;
		this.reviewCalification = androidx.camera.core.d.f(this, this.multimedia);
		this.reviewCalification.version = 3L;
		this.reviewCalification.name = "review_calification";
		this.reviewCalification.columnName = "review_calification";
		this.reviewCalification.dataType = 5;
		this.reviewCalification.sqlType = 4;
		this.reviewCalification.primaryKey = false;
		this.reviewCalification.nullable = true;
		this.reviewCalification.indexed = false;
		this.totalReviews = androidx.camera.core.d.f(this, this.reviewCalification);
		this.totalReviews.version = 22L;
		this.totalReviews.name = "total_reviews";
		this.totalReviews.columnName = "total_reviews";
		this.totalReviews.dataType = 1;
		this.totalReviews.sqlType = 1;
		this.totalReviews.primaryKey = false;
		this.totalReviews.nullable = true;
		this.totalReviews.indexed = false;
		this.imageAspect1 = androidx.camera.core.d.f(this, this.totalReviews);
		this.imageAspect1.version = 5L;
		this.imageAspect1.name = "image_aspect_1";
		this.imageAspect1.columnName = "image_aspect_1";
		this.imageAspect1.dataType = 6;
		this.imageAspect1.sqlType = 8;
		this.imageAspect1.primaryKey = false;
		this.imageAspect1.nullable = true;
		this.imageAspect1.indexed = false;
		this.imageAspect2 = androidx.camera.core.d.f(this, this.imageAspect1);
		this.imageAspect2.version = 5L;
		this.imageAspect2.name = "image_aspect_2";
		this.imageAspect2.columnName = "image_aspect_2";
		this.imageAspect2.dataType = 6;
		this.imageAspect2.sqlType = 8;
		this.imageAspect2.primaryKey = false;
		this.imageAspect2.nullable = true;
		this.imageAspect2.indexed = false;
		this.imageAspect3 = androidx.camera.core.d.f(this, this.imageAspect2);
		this.imageAspect3.version = 5L;
		this.imageAspect3.name = "image_aspect_3";
		this.imageAspect3.columnName = "image_aspect_3";
		this.imageAspect3.dataType = 6;
		this.imageAspect3.sqlType = 8;
		this.imageAspect3.primaryKey = false;
		this.imageAspect3.nullable = true;
		this.imageAspect3.indexed = false;
		this.imageAspect4 = androidx.camera.core.d.f(this, this.imageAspect3);
		this.imageAspect4.version = 5L;
		this.imageAspect4.name = "image_aspect_4";
		this.imageAspect4.columnName = "image_aspect_4";
		this.imageAspect4.dataType = 6;
		this.imageAspect4.sqlType = 8;
		this.imageAspect4.primaryKey = false;
		this.imageAspect4.nullable = true;
		this.imageAspect4.indexed = false;
		this.reviewSelectedAnswer = androidx.camera.core.d.f(this, this.imageAspect4);
		this.reviewSelectedAnswer.version = 27L;
		this.reviewSelectedAnswer.name = "review_selected_answer";
		this.reviewSelectedAnswer.columnName = "review_selected_answer";
		this.reviewSelectedAnswer.dataType = 1;
		this.reviewSelectedAnswer.sqlType = 1;
		this.reviewSelectedAnswer.primaryKey = false;
		this.reviewSelectedAnswer.nullable = true;
		this.reviewSelectedAnswer.indexed = false;
		this.status = androidx.camera.core.d.f(this, this.reviewSelectedAnswer);
		this.status.name = "status";
		this.status.columnName = "status";
		this.status.dataType = 25;
		this.status.sqlType = 6;
		this.status.primaryKey = false;
		this.status.nullable = true;
		this.status.indexed = false;
		this.useralta = androidx.camera.core.d.f(this, this.status);
		this.useralta.name = "useralta";
		this.useralta.columnName = "useralta";
		this.useralta.dataType = 3;
		this.useralta.sqlType = 1;
		this.useralta.primaryKey = false;
		this.useralta.nullable = true;
		this.useralta.indexed = false;
		this.usermod = androidx.camera.core.d.f(this, this.useralta);
		this.usermod.name = "usermod";
		this.usermod.columnName = "usermod";
		this.usermod.dataType = 3;
		this.usermod.sqlType = 1;
		this.usermod.primaryKey = false;
		this.usermod.nullable = true;
		this.usermod.indexed = false;
		this.userbaja = androidx.camera.core.d.f(this, this.usermod);
		this.userbaja.name = "userbaja";
		this.userbaja.columnName = "userbaja";
		this.userbaja.dataType = 3;
		this.userbaja.sqlType = 1;
		this.userbaja.primaryKey = false;
		this.userbaja.nullable = true;
		this.userbaja.indexed = false;
		this.fechaalta = androidx.camera.core.d.f(this, this.userbaja);
		this.fechaalta.name = "fechaalta";
		this.fechaalta.columnName = "fechaalta";
		this.fechaalta.dataType = 1;
		this.fechaalta.sqlType = 1;
		this.fechaalta.primaryKey = false;
		this.fechaalta.nullable = true;
		this.fechaalta.indexed = false;
		this.fechamod = androidx.camera.core.d.f(this, this.fechaalta);
		this.fechamod.name = "fechamod";
		this.fechamod.columnName = "fechamod";
		this.fechamod.dataType = 1;
		this.fechamod.sqlType = 1;
		this.fechamod.primaryKey = false;
		this.fechamod.nullable = true;
		this.fechamod.indexed = false;
		this.fechabaja = androidx.camera.core.d.f(this, this.fechamod);
		this.fechabaja.name = "fechabaja";
		this.fechabaja.columnName = "fechabaja";
		this.fechabaja.dataType = 1;
		this.fechabaja.sqlType = 1;
		this.fechabaja.primaryKey = false;
		this.fechabaja.nullable = true;
		this.fechabaja.indexed = false;
		this.sinVersion = androidx.camera.core.d.f(this, this.fechabaja);
		this.sinVersion.name = "sin_version";
		this.sinVersion.columnName = "sin_version";
		this.sinVersion.dataType = 1;
		this.sinVersion.sqlType = 1;
		this.sinVersion.primaryKey = false;
		this.sinVersion.nullable = true;
		this.sinVersion.indexed = false;
		// No later helper call takes sinVersion as its argument, so the last column of the chain
		// is added here directly.
		this.addColumn(sinVersion);
		// These fields hand the three date columns and the status column to the base table. They
		// need the columns built above, so they must stay after the chain; placed earlier, they
		// would receive null.
		this.creationDateColumn = this.fechaalta;
		this.modificationDateColumn = this.fechamod;
		this.deletionDateColumn = this.fechabaja;
		this.statusColumn = this.status;
	}
	/**
	 * Declares three child relations, all keyed on this table's id. Each reads a foreign key
	 * column from another table through AppDatabase. This must run after those tables have defined
	 * their columns, and this.database must be an AppDatabase or the cast throws.
	 */
	@Override
	public final void defineRelations()
	{
		// Relations List
		this.questionCategoriesRelation = new DbRelation();
		this.questionCategoriesRelation.childTable = QuestionCategoryTable.instance;
		this.questionCategoriesRelation.parentTable = QuestionTableImpl.instance;
		this.questionCategoriesRelation.name = "questionQuestionCategories";
		this.questionCategoriesRelation.reverseName = "question";
		this.questionCategoriesRelation.relationshipType = 2;
		this.questionCategoriesRelation.dependencyType = 5;
		this.questionCategoriesRelation.addParentTableColumn(this.id);
		// The child side is questionCategoryTable.questionId. If that table has not yet defined
		// its columns, the field is still null when it is passed here.
		this.questionCategoriesRelation.addChildTableColumn(((AppDatabase) this.database).questionCategoryTable.questionId);
		this.addRelation(this.questionCategoriesRelation);
		this.gameQuestionsRelation = new DbRelation();
		this.gameQuestionsRelation.childTable = GameQuestionTable.instance;
		this.gameQuestionsRelation.parentTable = QuestionTableImpl.instance;
		this.gameQuestionsRelation.name = "gameQuestions";
		this.gameQuestionsRelation.reverseName = "question";
		this.gameQuestionsRelation.relationshipType = 2;
		this.gameQuestionsRelation.dependencyType = 5;
		this.gameQuestionsRelation.addParentTableColumn(this.id);
		this.gameQuestionsRelation.addChildTableColumn(((AppDatabase) this.database).gameQuestionTable.questionId);
		this.addRelation(this.gameQuestionsRelation);
		this.answersDataRelation = new DbRelation();
		this.answersDataRelation.childTable = AnswerDataTable.instance;
		this.answersDataRelation.parentTable = QuestionTableImpl.instance;
		// Unlike the other two, this relation links through questionParent, and its reverse name
		// is "question_parent" rather than "question".
		this.answersDataRelation.name = "answers_data";
		this.answersDataRelation.reverseName = "question_parent";
		this.answersDataRelation.relationshipType = 2;
		this.answersDataRelation.dependencyType = 5;
		this.answersDataRelation.addParentTableColumn(this.id);
		this.answersDataRelation.addChildTableColumn(((AppDatabase) this.database).answerDataTable.questionParent);
		this.addRelation(this.answersDataRelation);
	}
}
