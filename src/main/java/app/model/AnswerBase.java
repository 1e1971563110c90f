/*
 * Abstract answer record; getQuestionId casts to Long the value stored in the inherited map under
 * answerTable's question-id column, where answerTable is this.table as left by super().
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.orm.Record;

public abstract class AnswerBase extends Record {

	public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator() {

		public final Object createFromParcel(Parcel source) {
			final Author item = new Author();
			item.readFromParcel(source);
			return item;
		}

		public final Object[] newArray(int size) {
			return new Author[size];
		}
	};

	public AnswerTable answerTable = (AnswerTable) this.table;

	public AnswerBase() {
		super(AuthorTable.instance);
	}

	public final Long getQuestionId()
	{
		return (Long) this.values.get(this.answerTable.questionId);
	}
}
