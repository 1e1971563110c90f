package userstats;

import network.ServerResponse;

/** The user's question and answer counters (Integer.MIN_VALUE when absent). */
public class UserStatsResponse extends ServerResponse {
    public int totalQuestionPoints;
    public int totalQuestionsAdded;
    public int totalQuestionReviews;
    public int userPoints;
    public int correctQuestions;
    public int incorrectQuestions;
}
