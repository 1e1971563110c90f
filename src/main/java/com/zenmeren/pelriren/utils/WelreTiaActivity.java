package com.zenmeren.pelriren.utils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

import app.assets.ui.ClearTextListener;
import app.assets.ui.ScrollEndListener;
import app.assets.ui.SubmitActionListener;
import app.base.BaseActivity;
import app.model.WelreTia;
import app.welretia.OnAssetClickListener;
import app.welretia.WelreTiaAdapter;
import handlers.TypedResponseHandler;
import network.ServerResponse;
import requests.AchievementsRequest;
import responses.AssetsResponse;

/**
 * The image catalogue (J14/J15): browses it (mode 0), searches it for the typed text (mode 1) or
 * for a topic (mode 2), a page more each time the list is scrolled to its end. A picked image goes
 * to the uploader that opened the catalogue as an UPLOAD_EXTERNAL_ASSET broadcast (its id, its URL
 * and whether it is for an article), and the catalogue closes.
 */
public class WelreTiaActivity extends BaseActivity implements OnAssetClickListener {
    public static final int MODE_BROWSE = 0;
    public static final int MODE_SEARCH = 1;
    public static final int MODE_FILTER = 2;

    public EditText searchField;
    public int page;
    public String query = "";
    public int mode = MODE_BROWSE;
    public String filter;
    /** Launch extras: the document the image is for, its type ("DOCUMENT", "ARTICLE"), and whether it is an article. */
    public String documentName;
    public String type;
    public boolean isArticle;
    public WelreTiaAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welretia;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        documentName = getIntent().getStringExtra("documentName");
        type = getIntent().getStringExtra("type");
        isArticle = getIntent().getBooleanExtra("isArticle", false);

        searchField = findViewById(R.id.et_welretia_search);
        searchField.setOnEditorActionListener(new SubmitActionListener(this));
        findViewById(R.id.iv_welretia_clear).setOnClickListener(new ClearTextListener(this));

        RecyclerView list = findViewById(R.id.rv_welretia_assets);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WelreTiaAdapter(this, this);
        list.setAdapter(adapter);

        ScrollView scrollView = findViewById(R.id.sv_welretia);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndListener(this, scrollView));

        loadPage(0);
    }

    /** The catalogue's page, in browsing mode. */
    public final void loadPage(int page) {
        mode = MODE_BROWSE;
        request(page, "");
    }

    /** The page of the images of a topic. */
    public final void loadFiltered(String filter, int page) {
        mode = MODE_FILTER;
        this.filter = filter;
        request(page, filter);
    }

    /** The page of the images matching the text (the search field's). */
    public static void search(WelreTiaActivity activity, int page, String query) {
        activity.mode = MODE_SEARCH;
        activity.query = query;
        activity.request(page, query);
    }

    public final void request(int page, String text) {
        this.page = page;
        if (page == 0) {
            adapter.items.clear();
            adapter.refresh();
        }
        showLoading();
        AchievementsRequest request = new AchievementsRequest(type, text == null ? "" : text, 3);
        request.addParam("page", page);
        requestWithConnectionCheck(request, new TypedResponseHandler(2), this);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (!(response instanceof AssetsResponse) || !response.success) {
                    return;
                }
                // A page repeats none of the images already listed.
                ArrayList<String> shown = new ArrayList<>();
                for (WelreTia asset : adapter.items) {
                    shown.add(asset.id);
                }
                for (WelreTia asset : ((AssetsResponse) response).assets) {
                    if (!shown.contains(asset.id)) {
                        adapter.items.add(asset);
                    }
                }
                adapter.refresh();
            }
        });
    }

    @Override
    public void onAssetClick(String id, String imageUrl) {
        Intent intent = new Intent("UPLOAD_EXTERNAL_ASSET");
        intent.putExtra("IS_ARTICLE", isArticle);
        intent.putExtra("EXTERNAL_ASSET_URL", imageUrl);
        intent.putExtra("EXTERNAL_ASSET_ID", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
