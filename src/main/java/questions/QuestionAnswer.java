package questions;

/**
 * A reviewer's verdict on a question sent by another user: the question's id (Long.MIN_VALUE when
 * unknown), whether it is correct, and the rating (Integer.MIN_VALUE when not rated).
 */
public class QuestionAnswer {
    public long id = Long.MIN_VALUE;
    public boolean isCorrect;
    public int reviewCalification = Integer.MIN_VALUE;
}
