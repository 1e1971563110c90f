/*
 * A server answer envelope carrying one question-statistics record in stats.
 */
package stats;

import questions.QuestionStats;

import network.ServerResponse;

/** The GET_QUESTION_INFO answer. */
public class QuestionStatsResponse extends ServerResponse {
    public QuestionStats stats;
}
