package questiondetail;

import network.ServerResponse;

/** The user's question counters (Integer.MIN_VALUE when absent). */
public class QuestionDetailResponse extends ServerResponse {
    public int totalQuestionPoints;
    public int totalQuestionsAdded;
    public int totalQuestionReviews;
}
