/*
 * Builds request objects for quiz, notification, task, ranking, external-asset and share-link
 * calls. Each constructor sets the operation name, HTTP method, URL and body parameters. Several
 * constructors read the world token from the session singleton. The two task constructors add the
 * id to DocumentHolder's static id sets as soon as the request is constructed, so those sets
 * change even if the request is never sent.
 */
package app.quiz;

import network.ApiEndpoints;
import network.BaseRequest;
import app.assets.ui.SessionManager;
import app.feed.post.DocumentHolder;

import org.json.JSONObject;

public final class QuizRequest extends BaseRequest {
    public QuizRequest(long id, int type) {
        // Type 4 gives a ranking request, type 5 an empty task submission, and every other value a
        // mark-as-viewed notification request. The return that ends each branch keeps the leading
        // default from falling into case 4.
        switch (type) {
            default:
                this.name = "MARK_VIEW_NOTIFICATION";
                this.method = "PUT";
                this.url = String.format(ApiEndpoints.MARK_VIEW_NOTIFICATION_URL, new Object[]{SessionManager.getInstance().getWorldToken(), Long.valueOf(id)});
                this.requiresAuth = true; // the user's notification, known by the signature
                return;
            case 4:
                this.name = "RANKING_DOCUMENT_GAME";
                this.method = "GET";
                // The second URL argument is a fixed 10.
                this.url = String.format(ApiEndpoints.RANKING_DOCUMENT_GAME_URL, new Object[]{Long.valueOf(id), 10});
                this.cacheable = false;
                this.requiresAuth = true; // the answer holds the user's own position, known by the signature
                return;
            case 5:
                DocumentHolder.completedIds.add(Long.valueOf(id));
                this.name = "TASK";
                this.method = "POST";
                // Both body fields are sent as explicit nulls, which gives a task submission with
                // no comment and no file.
                addParam("comment", null);
                addParam("file", null);
                this.url = String.format(ApiEndpoints.TASK_URL, new Object[]{Long.valueOf(id)});
                this.requiresAuth = true; // the user's task, known by the signature
                return;
        }
    }

    public QuizRequest(String token, long categoryId) {
        this.name = "PENDING_QUESTIONS";
        this.method = "POST";
        this.url = ApiEndpoints.PENDING_QUESTIONS_URL;
        this.cacheable = false;
        addParam("world_token", token);
        addParam("category_id", categoryId);
        // The auth flag is not touched here, so it keeps whatever the base request holds.
        addParam("limit", 10);
    }

    public QuizRequest(String token) {
        this.name = "COMPLETENESS";
        this.method = "POST";
        this.url = ApiEndpoints.COMPLETENESS_URL;
        this.requiresAuth = true; // the user's answers, known by the signature
        addParam("world_token", token);
        this.cacheable = false;
    }

    public QuizRequest(String token, int page) {
        this.name = "GET_EXTERNAL_ASSET_TOPICS_PHOTOS";
        this.method = "POST";
        this.url = ApiEndpoints.EXTERNAL_ASSET_TOPICS_PHOTOS_URL;
        addParam("world_token", SessionManager.getInstance().getWorldToken());
        // The first argument is sent as topic_id, and the world token is taken from the session
        // instead.
        addParam("topic_id", token);
        addParam("page", page);
        this.cacheable = false;
    }

    public QuizRequest(long documentId, String username, int expirationDays, Long userID) {
        this.name = "OBTAIN_LINK";
        this.method = "POST";
        addParam("name", username);
        addParam("days", expirationDays);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ApiEndpoints.OBTAIN_LINK_URL);
        stringBuilder.append("/");
        stringBuilder.append(documentId);
        stringBuilder.append("/");
        stringBuilder.append(SessionManager.getInstance().getWorldToken());
        // The URL is OBTAIN_LINK_URL/documentId/worldToken, with /userID added only when one is
        // given: document 42 with user 7 ends in /42/<token>/7, and with no user it ends in
        // /42/<token>.
        if (userID != null) {
            stringBuilder.append("/");
            stringBuilder.append(userID);
        }
        this.url = stringBuilder.toString();
        this.cacheable = false;
    }

    public QuizRequest(long id, String textField, String fileData, String fileExtension) {
        DocumentHolder.completedIds.add(Long.valueOf(id));

        this.name = "TASK";
        this.method = "POST";
        // A null textField throws here. An empty one sends a null comment, and any other text is
        // sent and also marks the id as commented.
        if (!textField.equals("")) {
            DocumentHolder.commentedIds.add(Long.valueOf(id));
            addParam("comment", textField);
        } else {
            addParam("comment", null);
        }
        // The file part is added only for non-empty data, as a JSON object with data and extension
        // keys. Otherwise no file parameter is added at all, and a JSON error logs and leaves the
        // parameter out.
        if (fileData != null && !fileData.equals("")) {
            try {
                JSONObject file = new JSONObject();
                file.put("data", fileData);
                file.put("extension", fileExtension);
                addParam("file", file);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.url = String.format(ApiEndpoints.TASK_URL, id);
        this.requiresAuth = true;
    }
}
