package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.orm.Record;

/**
 * A quiz question (a row of the question table): its title, the correct answer and three wrong
 * ones (shuffled by the screens that ask it), type, multimedia and review data.
 */
public final class Question extends Record {
	public final QuestionTable columns;

	public Question() {
		super(QuestionTableImpl.instance);
		columns = (QuestionTable) table;
	}

	public final Long getId() {
		return (Long) getFieldValue(columns.id);
	}

	public final void setId(Long id) {
		setFieldValue(columns.id, id);
	}

	public final String getTitle() {
		return (String) values.get(columns.title);
	}

	/** The question's text, as the quiz screens show it. */
	public final String getOwner() {
		return getTitle();
	}

	/** The correct answer, as the quiz screens check it. */
	public final String getNote() {
		return getCorrectAnswer();
	}

	/** The question's id, as the quiz screens send it with the answer. */
	public final Long getColor() {
		return getId();
	}

	/**
	 * The question's categories (Category records), as the question answer lists them; empty
	 * while none was given.
	 */
	public final ArrayList getPath() {
		ArrayList categories = getRelationList(columns.questionCategoriesRelation);
		return categories == null ? new ArrayList() : categories;
	}

	public final void setPath(ArrayList categories) {
		setRelationList(columns.questionCategoriesRelation, categories);
	}

	public final String getCorrectAnswer() {
		return (String) values.get(columns.correctAnswer);
	}

	public final String getAnswer2() {
		return (String) values.get(columns.answer2);
	}

	public final String getAnswer3() {
		return (String) values.get(columns.answer3);
	}

	public final String getAnswer4() {
		return (String) values.get(columns.answer4);
	}

	/** The correct answer first, then the wrong ones that are set. */
	public final ArrayList<String> getAnswers() {
		ArrayList<String> answers = new ArrayList<>();
		for (String answer : new String[] { getCorrectAnswer(), getAnswer2(), getAnswer3(), getAnswer4() }) {
			if (answer != null && !answer.isEmpty()) {
				answers.add(answer);
			}
		}
		return answers;
	}

	public final Integer getType() {
		return (Integer) values.get(columns.qtype);
	}

	public final String getMultimedia() {
		return (String) values.get(columns.multimedia);
	}

	public final Double getReviewCalification() {
		return (Double) values.get(columns.reviewCalification);
	}

	public final Integer getTotalReviews() {
		return (Integer) values.get(columns.totalReviews);
	}

	public final Integer getReviewSelectedAnswer() {
		return (Integer) values.get(columns.reviewSelectedAnswer);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel parcel) {
			Question question = new Question();
			question.readFromParcel(parcel);
			return question;
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
