/*
 * Shows the ranking chosen in RankingState: a header with title, type icon, total count and the
 * user's own position, and a list loaded in pages of 25. onCreateView builds the views and sends
 * the first request. onResponse posts every view change to handler20, stores the category, and
 * creates the adapter once, reusing it for later pages. A row click fetches more rows, opens a
 * profile, or puts the group in RankingState and starts RankingDetailGroupActivity.
 * pendingScrollPosition links UserPositionClickListener to the next response, so the list scrolls
 * once enough rows arrive.
 */
package app.ranking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.ranking.RankingDetailGroupActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.api.GameApiRequest;
import app.api.ResponseParser;
import network.ServerResponse;
import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.base.BaseFragment;
import broadcast.LocalBroadcast;
import tracking.ConfigResult;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.ranking.adapter.RankingListAdapter;
import app.ranking.model.GroupEntry;
import app.ranking.model.PlayerEntry;
import app.ranking.model.RankingCategory;
import app.ranking.model.RankingInfo;
import app.ranking.model.RankingResponse;
import app.subscriptions.Unsubscriber;
import app.threading.IntentFilters;
import logging.DateFormatter;
import app.util.StringUtils;
import app.assets.ui.DimensionUtils;

import java.util.ArrayList;

public class RankingDetailFragment extends BaseFragment {

    public RankingListAdapter adapter;
    public ListView rankingList;
    public ProgressWheel progressWheel3;
    public TextView userNumberView;
    public TextView emptyMessageView;
    public TextView positionLabelView;
    public TextView positionValueView;
    public RelativeLayout emptyContainer;
    public RankingCategory category;
    /**
     * Holds -1 when the fragment has no arguments or ThemeSettings has no instance; otherwise it
     * holds the argument value, which is itself -1 when the key is absent.
     */
    public Long fragmentId;
    /**
     * Copy of the last response's userPosition; the row-click check compares it with position + 1
     * so a non-premium user can open only their own row.
     */
    public Long userPosition;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment; every response-driven view change goes through it and runs in post order.
     */
    public Handler handler20 = new Handler();
    /**
     * Integer.MIN_VALUE means no scroll is pending; any other value is a 1-based ranking position
     * to scroll to once the adapter holds that many rows.
     */
    public int pendingScrollPosition = Integer.MIN_VALUE;

    public BroadcastReceiver userWorldReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            Bundle extras = intent.getExtras();

            // A missing extra gives -1.
            long receive_user_world_id = extras.getLong("USER_WORLD_ID", -1);

            // Nothing to update until a player ranking has been loaded
            if (category == null || category.playerEntries == null) {
                return;
            }

            // The copy holds the same entry objects, so the count incremented below changes the
            // category the adapter shows.
            ArrayList<PlayerEntry> playerEntries = new ArrayList<PlayerEntry>(category.playerEntries);
            for (PlayerEntry pentry : playerEntries) {
                if (pentry.worldId.equals(receive_user_world_id)) {
                    // The break after the update means only the first player with a matching world
                    // id is counted.
                    pentry.count++;
                    adapter.update(category);
                    break;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        ThemeSettings t4thislead = ThemeSettings.getInstance();

        if (extras != null && t4thislead != null) {
            fragmentId = extras.getLong("BUNDLE_FRAGMENT_ID", -1);
        } else {
            fragmentId = -1L;
        }

        // Registered here and unregistered in onDestroy, so the receiver stays active from the
        // fragment's creation to its destruction, not only while it is visible.
        IntentFilter receiver_user_intent_filters = IntentFilters.forAction("chat_message_receive_intent_action");
        LocalBroadcast.getInstance(getContext()).registerReceiver(userWorldReceiver, receiver_user_intent_filters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        final ThemeSettings t4thislead = ThemeSettings.getInstance();
        // The background, the position value colour and the list divider all take the selected
        // ranking's colour.
        rootView.setBackgroundColor(RankingState.getInstance().selectedRanking.color);

        AppBarLayout titleBar = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        titleBar.setVisibility(View.GONE);
        //TITLE
        TextView title = (TextView) rootView.findViewById(R.id.frg_rkdetail_title);
        title.setTypeface(FontManager.getInstance().regular);
        RankingInfo ranking = RankingState.getInstance().selectedRanking;
        String trName = ranking != null ? ranking.title : "";
        title.setText(trName);
        title.setTextColor(t4thislead.getTextColor());

        //IMAGE
        ImageView img = (ImageView) rootView.findViewById(R.id.frg_rkdetail_img_type);
        int placeHolderResourceId = R.drawable.ico_rk_best;
        String remoteId, imageId;
        // The type is compared as a string: "1" to "5" each pick a remote image key and a matching
        // bundled placeholder, e.g. type 3 loads "RANKING_TOP_WISE" over ico_rk_wise; any other
        // type passes a null id with the ico_rk_best placeholder.
        switch (RankingState.getInstance().selectedRanking.type.toString()) {
            case "1":
                remoteId = "RANKING_TOP_BEST";
                imageId = remoteId;
                placeHolderResourceId = R.drawable.ico_rk_best;
                break;
            case "2":
                remoteId = "RANKING_TOP_CHALLENGE";
                imageId = remoteId;
                placeHolderResourceId = R.drawable.ico_rk_challenge;
                break;
            case "3":
                remoteId = "RANKING_TOP_WISE";
                imageId = remoteId;
                placeHolderResourceId = R.drawable.ico_rk_wise;
                break;
            case "4":
                remoteId = "RANKING_TOP_FASTEST";
                imageId = remoteId;
                placeHolderResourceId = R.drawable.ico_rk_fast;
                break;
            case "5":
                remoteId = "RANKING_TOP_ACCURACY";
                imageId = remoteId;
                placeHolderResourceId = R.drawable.ico_rk_accuracy;
                break;
            default:
                imageId = null;
                break;
        }
        ImageLoader2.loadImageWithPlaceholder(imageId, img, placeHolderResourceId);

        userNumberView = (TextView) rootView.findViewById(R.id.frg_rkdetail_user_number);
        userNumberView.setTypeface(FontManager.getInstance().italic);
        userNumberView.setTextColor(t4thislead.getTextColor());

        positionLabelView = (TextView) rootView.findViewById(R.id.frg_rkdetail_user_position_label);
        positionLabelView.setTypeface(FontManager.getInstance().condensedRegular);
        positionLabelView.setTextColor(t4thislead.getTextColor());

        positionValueView = (TextView) rootView.findViewById(R.id.frg_rkdetail_user_position_value);
        positionValueView.setTypeface(FontManager.getInstance().condensedBold);
        positionValueView.setTextColor(t4thislead.getTextColor());
        // This overrides the text colour set on the line above, so the ranking colour wins.
        positionValueView.setTextColor(RankingState.getInstance().selectedRanking.color);


        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.frg_rkdetail_empty_container);
        // Starting state: empty container visible with its message hidden, wheel visible, list
        // invisible until a response fills the adapter.
        emptyContainer.setVisibility(View.VISIBLE);

        emptyMessageView = (TextView) rootView.findViewById(R.id.frg_rkdetail_empty_msg);
        emptyMessageView.setTextColor(t4thislead.getTextColor());
        emptyMessageView.setTypeface(FontManager.getInstance().regular);
        emptyMessageView.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_HAY_RANKINGS_DISPONIBLES));
        emptyMessageView.setVisibility(View.GONE);

        progressWheel3 = (ProgressWheel) rootView.findViewById(R.id.frg_rkdetail_progress);
        progressWheel3.setBarColor(Color.WHITE);
        progressWheel3.setVisibility(View.VISIBLE);
        rankingList = (ListView) rootView.findViewById(R.id.frg_rkdetail_ranking_list);
        rankingList.setVisibility(View.INVISIBLE);


        int[] colors = new int[]{RankingState.getInstance().selectedRanking.color, RankingState.getInstance().selectedRanking.color, RankingState.getInstance().selectedRanking.color};
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        rankingList.setDivider(divider);
        rankingList.setDividerHeight(2);
        rankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankingListAdapter rkadapter = (RankingListAdapter) rankingList.getAdapter();
                if (rkadapter != null) {
                    // A position past the adapter's count, or a row id of 0, is treated as a
                    // request for the next 25 rows instead of an entry.
                    if (position >= rkadapter.getCount() || id == 0) {
                        requestPage(25);
                    } else {
                        // Group rows, and player rows when profiles are disabled, take this
                        // branch; the item is cast to GroupEntry, and any exception, a failed cast
                        // included, is printed and ignored.
                        if (!rkadapter.playerMode || !UserSession.getInstance().isProfileEnabled()) {
                            try {
                                GroupEntry entry = ((GroupEntry) rkadapter.getItem(position));
                                // Opens the group for logged-in premium users and for guests; a
                                // logged-in non-premium user may open only their own row, where
                                // position + 1 equals userPosition, e.g. row index 4 for position
                                // 5.
                                if (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().isPremium() ||
                                        !UserSession.getInstance().isLoggedIn() ||
                                        (UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().isPremium() &&
                                                ((position + 1) == userPosition))
                                ) {
                                    Context context = getActivity();
                                    Long fragmentId = RankingDetailFragment.this.fragmentId;
                                    if (entry != null) {
                                        // The intent carries no extras; the group entry and
                                        // fragment id are left in the RankingState singleton
                                        // before the activity starts.
                                        RankingState.getInstance().fragmentId = fragmentId;
                                        RankingState.getInstance().selectedItem = entry;
                                        Intent intent = new Intent(context, RankingDetailGroupActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Player rows with profiles enabled log a profile access event, then
                            // open that player's profile by world id.
                            ConfigResult.getInstance().notifyEvent("PROFILE", "ACCESS", "RANKING");
                            PlayerEntry playerEntry = (PlayerEntry) rkadapter.getItem(position);
                            Navigator.openProfile(getActivity(), playerEntry.worldId);
                        }
                    }
                }
            }
        });

        if (RankingState.getInstance().selectedRanking != null) {
            progressWheel3.setVisibility(View.VISIBLE);
            String sessionToken = SessionManager.getInstance().getSessionToken();
            // First page: 25 rows from offset 0 for the selected ranking type and this fragment's
            // id.
            GameApiRequest request = new GameApiRequest(sessionToken,
                    RankingState.getInstance().selectedRanking.type,
                    this.fragmentId, 25, 0);

            requestWithConnectionCheck(request, new ResponseParser(2),
                    this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcast.getInstance(getContext()).unregisterReceiver(userWorldReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // hideLoading posts to handler20, so the wheel is hidden after the work already queued
        // there. While the first page is still loading, the wheel stays.
        if (adapter != null) {
            hideLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) {
        try {
            // If the base handling throws, the response is dropped here and the progress wheel is
            // not hidden.
            super.onResponse(tag, response);
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }

        // The checks run in order, maintenance, version error, then success, so a maintenance flag
        // wins even when success is also set.
        hideLoading();
        if (response.maintenance) {
            handler20.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logInfo("[RankingDetailFragment] appInMaintenance");
                    DialogUtils.showMaintenanceDialog(getContext());
                }
            });
        } else if (response.versionError) {
            handler20.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logWarning("[RankingDetailFragment] received version_error: ", Boolean.toString(response.versionError));
                    if (getContext() != null) {
                        DialogUtils.showVersionErrorDialog(getContext());
                    }
                }
            });
        } else if (Boolean.TRUE.equals(response.success)) {
            // Successful responses with any other tag are ignored.
            if ("RANKING_CATEGORY".equals(tag)) {
                final RankingCategory responseCategory = ((RankingResponse) response).category;
                if (responseCategory != null) {

                    handler20.post(new Runnable() {
                        @Override
                        public void run() {
                            // The category is assigned inside the posted runnable, so it changes
                            // on the handler's thread together with the views that show it.
                            category = responseCategory;
                            if (category != null) {
                                try {
                                    userPosition = category.userPosition;
                                    // A userPosition of 0 leaves the position header without text
                                    // and without click listeners.
                                    if (category.userPosition != 0) {
                                        // The localized format gets an empty argument; the number
                                        // itself goes into positionValueView.
                                        positionLabelView.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_TU_POSICION_X_PLACEHOLDER), ""));
                                        positionValueView.setText(String.valueOf(category.userPosition));
                                        positionValueView.setBackground(DrawableFactory.createRoundedRect(Color.WHITE, DimensionUtils.px(0), DimensionUtils.px((int) getActivity().getResources().getDimension(R.dimen.action_img))));

                                        // One listener serves both the label and the value; it
                                        // scrolls to the user's row or loads the rows needed to
                                        // reach it.
                                        UserPositionClickListener clickListener = new UserPositionClickListener(RankingDetailFragment.this, category);

                                        positionLabelView.setOnClickListener(clickListener);
                                        positionValueView.setOnClickListener(clickListener);
                                    }

                                    // The adapter is created only on the first successful
                                    // response; later pages reuse it and are passed to update.
                                    adapter = (RankingListAdapter) rankingList.getAdapter();
                                    if (adapter == null) {
                                        adapter = new RankingListAdapter(getActivity(), category.userPosition);

                                        rankingList.setAdapter(adapter);
                                    }
                                    adapter.color = RankingState.getInstance().selectedRanking.color;
                                    // More rows are assumed when the one non-empty list holds
                                    // exactly 25 entries, the page size: 25 players gives hasMore
                                    // true, 12 gives false; when both lists have entries, or both
                                    // are null, hasMore keeps its previous value.
                                    if ((category.playerEntries != null && (category.groupEntries == null || category.groupEntries.size() == 0))) {
                                        adapter.hasMore = category.playerEntries.size() == 25;
                                    } else if (category.groupEntries != null && (category.playerEntries == null || category.playerEntries.size() == 0)) {
                                        adapter.hasMore = category.groupEntries.size() == 25;
                                    }
                                    adapter.update(category);

                                    if (!StringUtils.isEmpty(String.valueOf(category.total))) {
                                        // The adapter's playerMode picks between the player and
                                        // the group wording for the total.
                                        if (adapter.playerMode) {
                                            userNumberView.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_X_JUGADORES_PLACEHOLDER), String.valueOf(category.total)));
                                        } else {
                                            userNumberView.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_X_GRUPOS_PLACEHOLDER), String.valueOf(category.total)));
                                        }
                                    } else {
                                        userNumberView.setVisibility(View.GONE);
                                    }

                                    // An empty result hides the list and the wheel and shows the
                                    // no-rankings message in the empty container.
                                    if (adapter.getCount() > 0) {
                                        rankingList.setVisibility(View.VISIBLE);
                                        emptyContainer.setVisibility(View.GONE);
                                    } else {
                                        rankingList.setVisibility(View.INVISIBLE);
                                        progressWheel3.setVisibility(View.GONE);
                                        emptyMessageView.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_HAY_RANKINGS_DISPONIBLES));
                                        emptyMessageView.setVisibility(View.VISIBLE);
                                        emptyContainer.setVisibility(View.VISIBLE);
                                    }

                                    // A scroll set by UserPositionClickListener runs only once the
                                    // adapter holds at least that many rows, otherwise it waits
                                    // for the next response; position 30 scrolls to index 28 and
                                    // position 1 to index 0, so the user's row sits one below the
                                    // top when possible.
                                    if (pendingScrollPosition != Integer.MIN_VALUE) {
                                        if (pendingScrollPosition <= adapter.getCount()) {
                                            rankingList.smoothScrollToPositionFromTop(pendingScrollPosition - (pendingScrollPosition > 1 ? 2 : 1), 0);
                                            pendingScrollPosition = Integer.MIN_VALUE;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    showMessage(LocalizedStrings.getLocalizedString(R.string.TR_NO_HAY_INFORMACION_DE_RANKING_DISPONIBLE));
                }
            }
        } else {
            // Uses the server's message when it is non-empty, else the generic ranking error.
            String message = !StringUtils.isEmpty(response.message) ? response.message : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_RECUPERANDO_RANKINGS);
            showMessage(message);
        }

    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        hideLoading();
        // The unsubscriber's item is shown as the error text when it is a non-empty string; a null
        // unsubscriber or an empty item falls back to the generic ranking error.
        if (unsubscriber == null || StringUtils.isEmpty((String) unsubscriber.item)) {
            showMessage(LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_RECUPERANDO_RANKINGS));
        } else {
            showMessage((String) unsubscriber.item);
        }
    }

    @Override
    public void hideLoading() {
        // The wheel is null until onCreateView has run, so an earlier call posts nothing.
        if (progressWheel3 != null) {
            handler20.post(new Runnable() {
                @Override
                public void run() {
                    progressWheel3.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showMessage(final String msg) {
        // Posted like the other view changes, so it runs after the updates already queued; it
        // leaves the progress wheel alone, which hideLoading handles.
        handler20.post(new Runnable() {
            @Override
            public void run() {
                rankingList.setVisibility(View.INVISIBLE);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyMessageView.setText(msg);
                emptyMessageView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void requestPage(int pageSize) {
        if (RankingState.getInstance().selectedRanking != null) {
            // The wheel is shown directly rather than posted, so callers must be on the thread
            // that owns the views.
            progressWheel3.setVisibility(View.VISIBLE);

            String sessionToken = SessionManager.getInstance().getSessionToken();
            int offset = 0;
            if (adapter != null && adapter.getCount() > 0) {
                // The next page starts one row before the current count, e.g. 25 rows loaded gives
                // offset 24.
                offset = adapter.getCount() - 1;
            }
            GameApiRequest request = new GameApiRequest(sessionToken,
                    RankingState.getInstance().selectedRanking.type,
                    fragmentId, pageSize, offset);

            requestWithConnectionCheck(request, new ResponseParser(2),
                    this);
        }
    }
}
