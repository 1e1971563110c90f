package documentation;

import model.GameResult;

/** COMPLETE_DOCUMENTATION_GAME: the result of this play and the document's overall result. */
public class DocumentationCompletionResponse extends CompletionResponse {
    public GameResult gameResultOwn;
    public GameResult gameResult;
}
