/*
 * Quiz statistics of answer counts, progress and category items, filled by QuizResponseParser for
 * type 0.
 */
package app.quiz;

import network.ServerResponse;
import app.category.CategoryItem;

import java.util.List;

public final class QuizStatsResponse extends ServerResponse {
    public List<CategoryItem> categories;
    public int incorrectAnswers;
    public int correctAnswers;
    public int progress;
    public int totalAnswers;
    public int totalQuestions;
}
