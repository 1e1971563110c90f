/*
 * Shows, page by page, the users on one of a document's user lists. onCreate reads the list type
 * and document id, builds the list and asks for the first page. Each answer comes back through
 * onResponse, which is parsed by UserListParser. onResponse appends the users on the handler
 * thread and stores the total. The adapter asks for the next page through loadPage whenever it
 * binds the last row. The loading flag and the total keep requests from overlapping or going past
 * the end.
 */
package com.zenmeren.pelriren.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.base.BaseActivity;
import app.model.UserProfile2;
import network.ServerResponse;
import paths.CompletedUsersResponse;
import pelriren.api.QuizRequest;

/**
 * The users related to a document (those who saw it, liked it, marked it as a favourite...: the
 * list type of pelriren.api.QuizRequest's user lists), a page of 50 at a time; a tap opens the
 * user's profile.
 */
public class UserListActivity extends BaseActivity {
    public static final String EXTRA_LIST_TYPE = "USER_LIST_TYPE";
    public static final String EXTRA_DOCUMENT_ID = "DOCUMENT_ID";
    public static final int PAGE_SIZE = 50;

    /**
     * Read once from the intent extras. When an extra is missing they default to 1 and -1.
     */
    public int listType;
    public long documentId;
    public final ArrayList<UserProfile2> users = new ArrayList<>();
    /**
     * -1 means no page has answered yet, so the end-of-list check in loadPage cannot stop the
     * first request.
     */
    public int total = -1;
    /**
     * True from sending a request until its answer is handled on the handler thread. A second bind
     * of the last row meanwhile sends nothing.
     */
    public boolean loading;
    public UsersAdapter adapter;
    public TextView emptyText;

    public static void start(Context context, int listType, long documentId) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_DOCUMENT_ID, documentId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, 1);
        documentId = getIntent().getLongExtra(EXTRA_DOCUMENT_ID, -1L);
        emptyText = findViewById(R.id.tv_user_list_empty);
        emptyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SIN_RESULTADOS));
        RecyclerView list = findViewById(R.id.rv_user_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UsersAdapter();
        list.setAdapter(adapter);
        loadPage();
    }

    /** The next page, unless one is on its way or all were loaded. */
    public final void loadPage() {
        // Example: with total 120 and 100 users held, the next page is requested; with 120 held,
        // nothing is sent.
        if (loading || (total >= 0 && users.size() >= total)) {
            return;
        }
        loading = true;
        showLoading();
        // The count of users already held goes into the request, so the page asked for follows the
        // ones shown.
        requestWithConnectionCheck(new QuizRequest(listType, documentId, users.size(), ""), new UserListParser(), this);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on every answer, successful or not, so a later bind of the last row can
                // ask again.
                loading = false;
                hideLoading();
                if (response instanceof CompletedUsersResponse && response.success) {
                    CompletedUsersResponse page = (CompletedUsersResponse) response;
                    for (Object user : page.users) {
                        users.add((UserProfile2) user);
                    }
                    // An empty page fixes the total at the count held, which ends paging even if
                    // the server's total was larger. Example: 100 held, an empty page and a server
                    // total of 120 give total 100.
                    total = page.users.isEmpty() ? users.size() : page.total;
                    adapter.notifyDataSetChanged();
                }
                // Runs even when the answer was not a success, so the empty text reflects what is
                // held after any answer.
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final UserProfile2 user = users.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(user.getName() != null ? user.getName() : user.getUsername());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openProfile(UserListActivity.this, user.getId());
                }
            });
            // The last row asks for the next page.
            if (position == users.size() - 1) {
                loadPage();
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
