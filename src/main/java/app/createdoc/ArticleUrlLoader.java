/*
 * Prepares the web view first, then loads the create or edit URL, picked by the editing flag, with
 * the article id and locale appended, e.g. id 12 in a Spanish locale ends in "12?locale=es_ES".
 */
package app.createdoc;

import com.zenmeren.pelriren.docs.coco.CreateArticleActivity;

import network.ApiEndpoints;

public final class ArticleUrlLoader implements Runnable {
    public final CreateArticleActivity activity;

    public ArticleUrlLoader(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prepareWebView();

        String url = !activity.editing ? ApiEndpoints.createArticleUrl : ApiEndpoints.editArticleUrl;
        activity.webView.loadUrl(url + activity.articleId
                + "?locale=" + activity.getResources().getConfiguration().locale);
    }
}
