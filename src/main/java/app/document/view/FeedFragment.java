/*
 * Shows a document's activity feed as a paged list that loads more on scroll. onCreateView reads
 * the document from the arguments, sets FeedAdapter on the recycler, requests the first page and
 * attaches FeedScrollListener, which calls loadFeed near the end of the list. loadFeed sends the
 * document id with the current offset. onResponse, run through the handler, advances offset,
 * decides hasMore, appends the page to the adapter and toggles the empty view. loading blocks
 * overlapping requests and is cleared on a response, an error or a cancelled queue.
 */
package app.document.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.createdoc.ResponseParser;
import app.createdoc.DataRequest;

import app.model.FeedItem;
import app.model.DocumentPath;
import app.model.Document;

import feedresponses.FeedResponse;
import storage.DownloadQueue;
import network.NetworkUtils;
import app.subscriptions.Unsubscriber;
import network.ApiCall;
import network.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import app.assets.ui.LocalizedStrings;

public class FeedFragment extends DocumentBaseFragment {
    public Document document;
    public RecyclerView recyclerView;
    /**
     * True after a page of at least 10 items; the scroll listener reads it to decide whether to
     * ask for more.
     */
    public boolean hasMore;
    /**
     * Start of the next page. It grows by 10 per successful page, so after two pages it is 20.
     */
    public int offset = 0;
    public FeedAdapter adapter;
    public TextView emptyText;
    public View emptyView;
    public Handler handler;
    public Context context;
    /**
     * Holds only the latest page, replaced on each response; the adapter keeps every page.
     */
    public List<FeedItem> items;
    private boolean loading;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * The offset only advances when a response arrives, so calls made before then are ignored.
     */
    public final void loadFeed() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.showLoading();
        new ApiCall<>(new ResponseParser(1))
                .execute(new DataRequest(this.document.getId().longValue(), this.offset), this);
    }

    /**
     * Requests the page at the current offset, so a refresh appends the next page rather than
     * reloading from the start.
     */
    @Override
    public final void refresh() {
        if(document != null)
            this.loadFeed();
    }

    @Override
    public final String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_ACTIVIDAD);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_document_feed;
    }

    /**
     * Clearing loading lets the next scroll or refresh send a request again.
     */
    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {
        this.loading = false;
        this.hideLoading();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments nothing is set up, no request is sent and no scroll listener is
        // attached.
        if (this.getArguments() != null) {
            this.handler = new Handler();
            this.context = this.getContext();
            Bundle b = this.getArguments();
            this.document = b != null?(Document)b.getParcelable("ARGS_DOCUMENT"):null;
            DocumentPath path = (DocumentPath)this.getArguments().getParcelable("ARGS_PATH");
            if(path != null) {
                this.document.path = path;
            }

            this.emptyText = (TextView)this.rootView.findViewById(R.id.tv_show_doc_placeholder);
            this.emptyView = this.rootView.findViewById(R.id.view_show_doc_layout);
            this.adapter = new FeedAdapter(this.getContext());
            this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recycler_feed);
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setHasFixedSize(false);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            this.recyclerView.setAdapter(this.adapter);
            // Only when online is pending FEED work in the download queue cancelled before the
            // first request.
            if(NetworkUtils.isConnected(this.context)) {
                DownloadQueue.getInstance().cancel("FEED");
                this.loading = false; // a cancelled request never answers
            }

            // offset is still 0 here, so this asks for the first page.
            loadFeed();
            scrollListener = new FeedScrollListener(this);
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // The view is detached by now: the listener went to the window's observer when it was attached.
        if (scrollListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onResponse(final String tag, final ServerResponse baseResponse) {
        try {
            super.onResponse(tag, baseResponse);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            return;
        }

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
               // loading is cleared before any check, so unsuccessful or other-tag replies also
               // release the guard.
               loading = false;
               hideLoading();
               if(baseResponse != null && baseResponse.success && "FEED".equals(tag)) {
                  FeedResponse feedResponse = (FeedResponse)baseResponse;
                  // pages hold 10 items
                  offset += 10;
                  // A short page, such as 7 items, stops paging; a page of exactly 10 keeps it
                  // going even if nothing is left.
                  hasMore = feedResponse.items.size() >= 10;
                  if(items == null) {
                     items = new ArrayList<>();
                  }

                  // Clearing only empties the previous page's list, whose entries the adapter
                  // already copied; items then points at the new page.
                  items.clear();
                  items = feedResponse.items;
                  adapter.items.addAll(items);
                  adapter.notifyDataSetChanged();
                  // Views change only while the fragment is attached, and the empty message
                  // depends on connectivity at that moment.
                  if(isAdded()) {
                     if(adapter.getItemCount() == 0) {
                        emptyText.setText(LocalizedStrings.getLocalizedString((NetworkUtils.isConnected(context)?R.string.TR_NO_HA_HABIDO_ACTIVIDAD:R.string.TR_NO_TIENES_CONEXION_A_INTERNET_SOLO_ESTARAN_DISPONIBLES_LAS_FUNCIONES_OFFLINE)));
                        emptyView.setVisibility(View.VISIBLE);
                     } else {
                        emptyView.setVisibility(View.GONE);
                     }
                  }
               }
            }
        });
    }
}
