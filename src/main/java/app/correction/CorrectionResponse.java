package app.correction;

import network.ServerResponse;

/**
 * SEND_CORRECT_QUESTION: the user's points, level, experience and score after rating, with the
 * counts of right and wrong answers. Integer.MIN_VALUE marks a value missing from the answer.
 */
public class CorrectionResponse extends ServerResponse {
    public int points = Integer.MIN_VALUE;
    public int level = Integer.MIN_VALUE;
    public int experience = Integer.MIN_VALUE;
    public int score = Integer.MIN_VALUE;
    public int correctCount = Integer.MIN_VALUE;
    public int wrongCount = Integer.MIN_VALUE;
}
