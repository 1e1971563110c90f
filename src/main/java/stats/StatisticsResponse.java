package stats;

import network.ServerResponse;

/**
 * The user's question statistics: reviews, accepted, pending and rejected questions, and the
 * points earned creating and reviewing them.
 */
public final class StatisticsResponse extends ServerResponse {
    public int totalQuestionReviews;
    public int totalQuestionsAccepted;
    public int totalQuestionsPending;
    public int totalQuestionsRejected;
    public int totalQuestionsCreatedPoints;
    public int totalQuestionsReviewPoints;
    public double totalQuestionsAddedMedian;
    public int totalPendingQuestions;
}
