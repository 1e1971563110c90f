package individualquestions;

import app.questions.QuestionsResponse;

/** The questions of a new individual game (NEW_INDIVIDUAL). */
public class IndividualQuestionsResponse extends QuestionsResponse {
}
