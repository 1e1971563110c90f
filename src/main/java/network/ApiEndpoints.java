/*
 * Holds the backend's request paths as string constants, grouped into session, documents, users
 * and play. Request classes fill the %s and %d marks with String.format, and ApiCall.resolve puts
 * ApiConstants.BASE_URL in front of any path that is not already an absolute http or https
 * address. Only createArticleUrl and editArticleUrl are not final; ApiConstants.init rewrites both
 * once the base url is known.
 */
package network;

/**
 * The backend's paths, relative to ApiConstants.BASE_URL. %s/%d mark String.format arguments; a
 * path that ends in "/" has an id or token appended by the request class.
 */
public final class ApiEndpoints {
    /**
     * The class has only static members, so nothing creates an instance.
     */
    private ApiEndpoints() {
    }

    // session and start
    public static final String LOGIN = "api/login";
    public static final String REGISTRY = "api/registry";
    public static final String SNS_UPDATE = "api/sns/update";
    public static final String snsCreateEndpoint = "api/sns/create";
    public static final String INCREMENT_LOGIN = "api/login/increment/";
    public static final String TRANSLATIONS_URL = "api/translations";
    public static final String ICONS_URL = "api/icons/";
    public static final String WORLD_URL = "api/world/";
    public static final String THEME_URL = "api/theme/";
    public static final String INTERNAL_URL = "api/internal";
    public static final String TOKEN_LOGIN_URL = "api/token/login/";
    public static final String globalBackground = "api/background/global";
    public static final String contentExternalProviders = "api/content_external/providers";
    public static final String updateUser = "api/user/update";
    public static final String gdprRejection = "api/legal/gdpr/rejection";
    /**
     * Takes one String.format argument; %s accepts any object and prints its toString().
     */
    public static final String gdprUserData = "api/legal/gdpr/user_data/%s";
    public static final String LEGAL_GDPR_ACCEPTANCE_URL = "api/legal/gdpr/acceptance";
    public static final String LEGAL_GDPR_USER_DATA_MODIFY_URL = "api/legal/gdpr/user_data/%s/modify";
    public static final String CHART_TOKEN_URL = "api/chart/token";

    // documents
    public static final String DOCUMENTS = "api/documents/%s";
    /**
     * Arguments are used in order, the %s first and then the %d. %d needs an integral value such
     * as an Integer or a Long; a String in that place makes String.format throw
     * IllegalFormatConversionException.
     */
    public static final String DOCUMENT_DATA = "api/document/%s/%d";
    public static final String USER_DOCUMENT = "api/user_document/%d";
    public static final String CATEGORY_ITEM = "api/category_item/";
    public static final String CATEGORIES_WIKI = "api/categories_wiki/";
    public static final String SEARCH_DOCUMENT_URL = "api/search/documents/%s";
    /**
     * This constant and SEARCH_DOCUMENT_URL differ by one letter: this one takes no format
     * argument, while the other needs its %s filled.
     */
    public static final String SEARCH_DOCUMENTS_URL = "api/search/documents";
    public static final String SEARCH_SUGGESTIONS_URL = "api/search/suggestions";
    public static final String LAST_SEARCHES_URL = "api/search/last";
    public static final String PATH_ITEM_URL = "api/path/%s/%s";
    public static final String COMPLETED_USERS_DOC_URL = "api/document/%s/%d/completed_users";
    public static final String TASK_URL = "api/task/%d";
    public static final String FOLDER_URL = "api/folder/%s/%d";
    public static final String OBTAIN_LINK_URL = "api/share_link/";
    /** The server's article editor pages (the article's id follows), full addresses set by ApiConstants.init. */
    public static String createArticleUrl = "article/create/";
    /**
     * Until ApiConstants.init runs, these two are relative paths. After init they hold BASE_URL
     * plus the path, which is absolute when BASE_URL starts with http or https, and resolve then
     * returns them unchanged.
     */
    public static String editArticleUrl = "article/edit/";
    public static final String COMPLETENESS_URL = "api/completeness";
    public static final String SUBSEGMENTS_INFO_URL = "api/subsegments/%s/%d";
    public static final String GET_EXTERNAL_ASSET_TOPICS_URL = "api/external_assets/topics";
    public static final String EXTERNAL_ASSET_TOPICS_PHOTOS_URL = "api/external_assets/photos";
    public static final String uploadExternal = "api/external_assets/upload";
    public static final String UPLOAD_FOLDERS_URL = "api/folders/upload";
    public static final String FEED_URL = "api/feed/%d";
    public static final String PATH_URL = "api/path/%s";
    public static final String STATISTICS_URL = "api/statistics/";
    public static final String SAVE_DOCUMENT_URL = "api/document/save";
    public static final String DELETE_DOCUMENT_URL = "api/document/delete/%d";

    // users and social
    public static final String FRIENDS_URL = "api/friends";
    public static final String FOLLOW_URL = "api/follow/%d";
    public static final String USER_DIRECTORY_CONFIGURATION_URL = "api/user_directory/%s";
    public static final String USER_LIST_DOC_URL = "api/user_list/document/%d";
    public static final String USER_LIST_TOPIC_URL = "api/user_list/topic/%d";
    public static final String USER_LIST_FOLLOWER_URL = "api/user_list/followers/%d";
    public static final String USER_LIST_FOLLOWING_URL = "api/user_list/following/%d";
    public static final String USER_LIST_LIKE_COMMENT_URL = "api/user_list/like_comment/%d";
    public static final String NOTIFICATIONS_LIST_URL = "api/notifications/%s";
    public static final String MARK_READ_URL = "api/document/%s/%d/read";
    public static final String MARK_VIEW_NOTIFICATION_URL = "api/notifications/%s/%d/view";
    public static final String CHAT_ROOMS = "api/chat/rooms/";
    /**
     * Needs a %s and then a %d, in that order.
     */
    public static final String CHAT_MESSAGES_URL = "api/chat/rooms/%s/%d/messages";
    public static final String USER_PROFILE_URL = "api/user/profile/%d";
    public static final String KNOWLEDGE_URL = "api/knowledge";
    public static final String ACHIEVEMENT = "api/achievement";

    // play
    public static final String NEW_OWN_GAME = "api/own_game/%d";
    public static final String newChallenge = "api/challenge/new";
    public static final String challengesPending = "api/challenge/pending/";
    public static final String SEND_INDIVIDUAL_GAME = "api/game/individual";
    public static final String QUESTION_INFO_URL = "api/question/info";
    public static final String SEND_QUESTION_URL = "api/question/send";
    public static final String SEND_CORRECT_QUESTION_URL = "api/question/correct";
    public static final String PENDING_QUESTIONS_URL = "api/question/pending";
    public static final String RANKING_GENERAL_URL = "api/ranking/general/";
    public static final String RANKING_CATEGORY = "api/ranking/category";
    public static final String RANKING_DOCUMENT_GAME_URL = "api/ranking/document/%d/%d";
    public static final String NEW_INDIVIDUAL_URL = "api/game/individual/new";
    /**
     * NewOwnTestRequest and NewOwnPollRequest fill the %s with SessionManager's world token and
     * the %d with the document id. A token "abc" and id 7 give "api/own_test/abc/7".
     */
    public static final String NEW_OWN_TEST_URL = "api/own_test/%s/%d";
    public static final String NEW_OWN_POLL_URL = "api/own_poll/%s/%d";
    public static final String NEW_DOCUMENTATION_GAME_URL = "api/documentation_game/%s/%d";
    public static final String ASSESSMENT_INFO_URL = "api/assessment/%s";
    /**
     * For tests, polls and documentation games, each COMPLETE_ path is the matching NEW_ path with
     * "/complete" added. COMPLETE_OWN_GAME_URL is the exception: it needs a %s that NEW_OWN_GAME
     * does not have.
     */
    public static final String COMPLETE_OWN_GAME_URL = "api/own_game/%s/%d/complete";
    public static final String COMPLETE_OWN_TEST_URL = "api/own_test/%s/%d/complete";
    public static final String COMPLETE_OWN_POLL_URL = "api/own_poll/%s/%d/complete";
    public static final String COMPLETE_DOCUMENTATION_GAME_URL = "api/documentation_game/%s/%d/complete";
    /**
     * Takes three arguments, a %s and then two %d values, and all are required; passing fewer
     * makes String.format throw MissingFormatArgumentException.
     */
    public static final String REVISION_URL = "api/revision/%s/%d/%d";
    public static final String CHALLENGE_INFO_URL = "api/challenge/info";
    public static final String CHALLENGES_HISTORY_URL = "api/challenge/history";
}
