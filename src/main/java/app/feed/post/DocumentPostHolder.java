/*
 * Binds one document post in the feed list. The constructor looks up the views once and builds the
 * info, test and action bar presenters, the video player, and the comments and gallery lists.
 * bindItem then fills them for each ContentItem2: it sizes the header, picks one of four media
 * branches, and sets the bars and dividers from test results and list position. The item last
 * bound is kept in currentPost, which the click, gallery-index and action callbacks read. Clicks
 * and actions go back to the listener, which is cast to SmartListAdapter.
 */
package app.feed.post;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import app.assets.ui.DimensionUtils;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.PostEventListener;
import app.assets.ui.ViewFader;
import app.actions.DocumentActionListener;
import colors.ColorParser;
import responses.CommentResponse;
import app.document.ui.ActionBarPresenter;
import app.document.ui.AuthorHeaderBinder;
import app.document.ui.DocumentInfoBarHolder;
import app.document.ui.DocumentTestHolder;
import app.document.view.CommentsAdapter;
import app.gallery.GalleryImageAdapter;
import app.home.list.SmartListAdapter;
import images.ImageLoader;
import logging.DateFormatter;
import app.model.ContentItem2;
import app.model.UserSession;
import app.model.VisualMode;
import app.subscriptions.Unsubscriber;
import app.util.StringUtils;
import types.DocumentType;
import app.ui.click.DocumentClickListener;
import units.UnitConverter;
import player.VideoPlayer;
import app.player.VideoPlayer2;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.utils.ImageGalleryRecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * One holder is reused for many items. Each branch of bindItem sets the visibility it relies on,
 * so a recycled holder does not keep the previous post's media layout.
 */
public final class DocumentPostHolder extends DocumentItemViewHolder implements PostEventListener, DocumentActionListener, View.OnClickListener {
 public TextView descriptionText;
  public View webviewDescriptionContainer;
  public ImageView placeholderImage;
  public View headerContainer;
  public RelativeLayout loadingContainer;
  public View infoBar;
  public View actionBar;
  public TextView commentsCount;
  public View imageGallery;
  public TextView galleryPageIndicatorText;
  /**
   * Taken from descriptionText in the constructor; bindItem posts a global-layout dispatch on this
   * same observer after it sets new text.
   */
  public ViewTreeObserver layoutObserver = null;
  /**
   * True while the description is held to the collapsed line count. The arrow click in onClick
   * flips it, and the layout listener sets it to true when the last line is ellipsized.
   */
  public boolean descriptionCollapsed = true;
  public View preDocumentContainer;
  public View postDocumentContainer;
  public TextureView videoSurface;
  public ImageView videoPreview;
  public ViewGroup surfaceContainer;
  public View videoContainer;
  /**
   * Set by bindItem, even for an item with id -1. It stays null until the first bind, and
   * onGalleryIndexChange and the SEND_TO_CHAT tap dereference it.
   */
  public ContentItem2 currentPost;
  public View mediaDetailLayout;

  public RecyclerView commentsRecycler;
  public View extendedDivider;

  public View infoButton;
  public ImageView arrowDown;
  public View finalDivider;
  /**
   * Listener from the latest bindItem. onClick, onMANUALTap and onDocumentAction cast it to
   * SmartListAdapter, so it must be one.
   */
  public ItemActionListener postListener;

  public DocumentInfoBarHolder infoBarPresenter;
  public DocumentTestHolder testBarPresenter;
  public ActionBarPresenter actionBarPresenter;

  public VideoPlayer2 videoPlayer = null;
  public View galleryIndicatorContainer;
  public View galleryPageIndicator;
  /**
   * Feed colour for the spacer, lineDown and the final divider. It must be non-null because it is
   * compared with equals, and an empty string selects resource colours instead.
   */
  public final String colorHex;
  public CommentsAdapter commentsAdapter;
  public ImageGalleryRecyclerView galleryRecycler;
  public static final int NO_VALUE = 0;
  public ScrollingPagerIndicator galleryIndicator;

  /**
   * mode is used only to build the GalleryImageAdapter; every other view is looked up here once
   * and reused across bindings.
   */
  public DocumentPostHolder(Context context, ItemActionListener listener, View itemView, String colorHex, int mode) {
    super(context, listener, itemView);
    this.colorHex = colorHex;
    View spacer = itemView.findViewById(R.id.advanced_view_division);
    // An empty colorHex falls back to the gray background colour. Any other value goes to
    // ColorParser, so it must be in a form that parser accepts.
    spacer.setBackgroundColor(!colorHex.equals("") ? ColorParser.parse(colorHex) : context.getResources().getColor(R.color.colorGrayBackground));


    commentsCount = (TextView) itemView.findViewById(R.id.tv_total_comments);

    preDocumentContainer = itemView.findViewById(R.id.container_pre_document);
    postDocumentContainer = itemView.findViewById(R.id.container_post_document);
    extendedDivider = itemView.findViewById(R.id.view_extended_divider);
    finalDivider = itemView.findViewById(R.id.final_divider);
    descriptionText = (TextView) itemView.findViewById(R.id.show_doc_fragment_document_description);
    webviewDescriptionContainer = itemView.findViewById(R.id.webview_description_container);
    placeholderImage = (ImageView) itemView.findViewById(R.id.show_doc_image_placeholder);
    headerContainer = itemView.findViewById(R.id.show_doc_container_header);
    loadingContainer = (RelativeLayout) itemView.findViewById(R.id.container_fragment_challenges_progress_loading);
    infoButton = itemView.findViewById(R.id.info_button);
    infoBar = itemView.findViewById(R.id.info_bar);
    View testBar = itemView.findViewById(R.id.test_bar);
    actionBar = itemView.findViewById(R.id.layout_action_bar);
    imageGallery = itemView.findViewById(R.id.image_gallery);
    arrowDown = (ImageView) itemView.findViewById(R.id.arrow_down);
    TextView pointIcon = (TextView) itemView.findViewById(R.id.img_item_document_points);
    TextView commentsNumberIcon = (TextView) itemView.findViewById(R.id.img_item_document_comment_number);
    ImageView commentsIcon = (ImageView) itemView.findViewById(R.id.img_item_document_comment_icon);
    ImageView poinsIcon = (ImageView) itemView.findViewById(R.id.img_item_document_points_icon);
    descriptionText.setTypeface(FontManager.getInstance().regular);
    nameText.setTypeface(FontManager.getInstance().medium);


    // The loading overlay is hidden at construction, and nothing in this class shows it again.
    loadingContainer.setVisibility(View.GONE);

    // The presenters are built once per holder and rebound in bindItem. The info and action bars
    // receive this holder; the test bar gets only its view and context.
    infoBarPresenter = new DocumentInfoBarHolder(infoBar, context, this);
    testBarPresenter = new DocumentTestHolder(testBar, context);
    actionBarPresenter = new ActionBarPresenter(actionBar, context, this, true);


    surfaceContainer = (ViewGroup) itemView.findViewById(R.id.container_surface);
    videoSurface = (TextureView) itemView.findViewById(R.id.video_surface);
    videoPreview = (ImageView) itemView.findViewById(R.id.video_preview_image);
    videoContainer = itemView.findViewById(R.id.container_multimedia_video_child);
    // The Handler is bound to the looper of the thread that builds the holder. bindItem hands
    // media items to the player, and onClick pauses it.
    videoPlayer = new VideoPlayer2(context, new Handler(), this);
    mediaDetailLayout = itemView.findViewById(R.id.activity_media_detail_layout);
    // The comments list is refilled by bindItem with at most one entry, the item's last comment.
    commentsAdapter = new CommentsAdapter(context, false,true);
    commentsRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_comments);
    commentsRecycler.setHasFixedSize(true);
    commentsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    commentsRecycler.setAdapter(commentsAdapter);

    galleryRecycler = (ImageGalleryRecyclerView) itemView.findViewById(R.id.recycler_gallery);
    galleryRecycler.setCallback(this);
    galleryRecycler.setHasFixedSize(true);
    galleryRecycler.setNestedScrollingEnabled(false);
    // The gallery is a horizontal list sized as a square to the screen width. Asking for 3
    // prefetched items lets nearby pages be prepared when this nested list scrolls into view.
    LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    llm.setInitialPrefetchItemCount(3);
    galleryRecycler.setLayoutManager(llm);
    RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) galleryRecycler.getLayoutParams();
    galleryParams.width = DimensionUtils.getScreenWidth(context);
    galleryParams.height = DimensionUtils.getScreenWidth(context);
    // The adapter gets the same width that was just given to the list.
    GalleryImageAdapter galleryAdapter = new GalleryImageAdapter(context, galleryParams.width, mode);
    galleryRecycler.setAdapter(galleryAdapter);

    galleryIndicator = (ScrollingPagerIndicator)itemView.findViewById(R.id.indicator);
    galleryIndicatorContainer = itemView.findViewById(R.id.container_gallery_indicator);
    galleryPageIndicator = itemView.findViewById(R.id.gallery_page_indicator);
    // Starts fully transparent; ViewFader.fadeInOut in onGalleryIndexChange is what shows it.
    galleryPageIndicator.setAlpha(0.0f);
    galleryPageIndicatorText = (TextView) itemView.findViewById(R.id.gallery_page_indicator_text);

    nameText.setTypeface(FontManager.getInstance().medium);
    // Each of these views leads to onClick's non-arrow branch, which opens the post. arrowDown is
    // wired up later, and only once the description turns out to be ellipsized.
    infoButton.setOnClickListener(this);
    webviewDescriptionContainer.setOnClickListener(this);
    thumbnail.setOnClickListener(this);
    mediaDetailLayout.setOnClickListener(this);
    placeholderImage.setOnClickListener(this);
    nameText.setOnClickListener(this);
    imageGallery.setOnClickListener(this);


    layoutObserver = descriptionText.getViewTreeObserver();

    // Runs once: it checks whether the description was cut off, shows the expand arrow if so, and
    // then removes itself.
    layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Layout layout = descriptionText.getLayout();
        if (layout != null) {
          int lines = layout.getLineCount();
          if (lines > 0) {
            // getEllipsisCount on the last line is above zero only when the text ran past the line
            // limit. For example, a description needing five lines in a three-line view ends with
            // an ellipsis.
            if (layout.getEllipsisCount(lines - 1) > 0) {
              // Ellipsized
              arrowDown.setVisibility(View.VISIBLE);
              arrowDown.setOnClickListener(DocumentPostHolder.this);
              descriptionCollapsed = true;
            } else {
              arrowDown.setVisibility(View.GONE);
            }
          }
        }
        // The listener is removed whatever the result, including when the layout is still null. In
        // that case this listener performs no check at all.
        descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });


  }


  /**
   * Each request gets a fresh ApiCall wrapping the given handler; the request and callback are
   * passed straight through to it.
   */
  @Override
  public <E> void execute (BaseRequest request, ApiResponseHandler<E> listener, ApiCallback callback) {
    ApiCall<E> apiCall = new ApiCall<>(listener);
    apiCall.execute(request, callback);

  }


  /**
   * After the base update, the test bar shows the top game of the first own test, or null when
   * there are no tests. This happens only with an active session and an available item.
   */
  @Override
  public void updateStatus(ContentItem2 contentItem) {
    super.updateStatus(contentItem);
    if (UserSession.getInstance().isActive()) {
      if (contentItem.isAvailable()) {

        testBarPresenter.showResult(contentItem.getOwnTests().size() > 0 ? contentItem.getOwnTests().get(0).getTopGame() : null, null);
      }
    }
  }

  /**
   * Fills every view for item at position. Nothing is bound when UserSession has no instance or
   * the item id is -1, and the views then keep the previous content. listener must be a
   * SmartListAdapter, because the last-row checks cast it. A true viewMode suppresses the extended
   * divider on the last row.
   */
  public void bindItem(final ContentItem2 item, final ItemActionListener listener, final Context context, final int position, boolean viewMode) {
    DateFormatter.log("recycler_onbind advanced_normal");

    postListener = listener;
    if (UserSession.getInstance() != null) {
      currentPost = item;
      if (item.getId() != -1L) {
        thumbnail.setVisibility(View.GONE);
        thumbnail.setOnClickListener(this);
        placeholderImage.setOnClickListener(this);
        // Only the latest comment is shown. The adapter list is cleared first so a recycled holder
        // cannot show the previous post's comment.
        if (item.getLastComment() != null) {
          commentsRecycler.setVisibility(View.VISIBLE);
          commentsAdapter.comments.clear();
          commentsAdapter.comments.add(item.getLastComment());
          commentsAdapter.notifyDataSetChanged();

          commentsCount.setVisibility(View.VISIBLE);
          commentsCount.setOnClickListener(new DocumentClickListener(listener, item, 1));
          commentsCount.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_VER_LOS_X_COMENTARIOS), item.getOwnerId()));
        } else {
          commentsCount.setVisibility(View.GONE);
          commentsRecycler.setVisibility(View.GONE);
        }
        // lineDown uses StringUtils.isEmpty, while the final divider below compares with "".
        // Either way an empty colorHex picks a resource colour.
        if (!StringUtils.isEmpty(colorHex)) {
          lineDown.setBackgroundColor(ColorParser.parse(colorHex));
        } else {
          lineDown.setBackgroundColor(context.getResources().getColor(R.color.lineDivider));
        }
        infoBarPresenter.bind(item);

        // The folder's first visual mode colours the test bar; a folder known only by its id has none.
        testBarPresenter.bindTestColors(item, item.folder, item.folder == null || item.folder.getVisualModes().isEmpty() ? null :(VisualMode) item.folder.getVisualModes().get(0));
        actionBarPresenter.bind(item);

        // This call runs whatever the session state. updateStatus repeats it, but only for an
        // active session and an available item.
        testBarPresenter.showResult(item.getOwnTests().size() > 0 ? item.getOwnTests().get(0).getTopGame() : null, null);
        finalDivider.setBackgroundColor(!colorHex.equals("") ? ColorParser.parse(colorHex) : context.getResources().getColor(R.color.colorGrayBackground));
        ViewGroup.LayoutParams headerParams = headerContainer.getLayoutParams();
        headerParams.width = DimensionUtils.getScreenWidth(context);
        // The header height is the screen width times this ratio. The default 0.5625 holds unless
        // an IMAGE or VIDEO has a non-zero height and width. For example, 1200 high by 1600 wide
        // gives 0.75, so a 1080 px screen gets an 810 px header. GALLERY items use 1.0, which
        // matches the square gallery list.
        double ratio = .5625;
        if (item.getImageHeight() != null && item.getImageWidth() != null && item.getImageHeight() != 0 && item.getImageWidth() != 0
            && (item.getType().equals(DocumentType.IMAGE) || item.getType().equals(DocumentType.VIDEO))) {
          ratio = item.getImageHeight().longValue() / (double) item.getImageWidth().longValue();
        } else if (item.getType().equals(DocumentType.GALLERY)) {
          ratio = 1.0;
        }
        // The cast truncates: with the default ratio on a 1080 px screen, 607.5 becomes 607.
        headerParams.height = (int) (DimensionUtils.getScreenWidth(context) * ratio);

        // The binder is built only for its constructor's work on the header_author view; the
        // instance is not kept. It receives the first author, or null when there are none.
        new AuthorHeaderBinder(context, itemView.findViewById(R.id.header_author), item, item.getAuthors().size() > 0 ? item.getAuthors().get(0) : null);
        updateStatus(item);
        // Hidden on every bind; only the gallery branch shows it again, and only for two or more
        // images.
        galleryIndicatorContainer.setVisibility(View.GONE);

        // Reset a player left active by a previous binding
        if (videoPlayer != null) {
          VideoPlayer playerView = videoPlayer.playerView;
          // Only a player whose view is active is reset and has its play button hidden.
          if (playerView != null && playerView.active) {
            playerView.reset();
            videoPlayer.playerView.setVisibilityPlayButton(View.GONE);
          }
        }

        // IMAGE is tested first, so an image never reaches the media branch even if isMedia holds.
        // Every branch sets both imageGallery and infoButton visibility, so a reused holder never
        // keeps the previous item's gallery or info button.
        if (item.getType().equals(DocumentType.IMAGE)) {
          infoButton.setVisibility(View.GONE);
          imageGallery.setVisibility(View.GONE);
          thumbnail.setClickable(true);
          ImageLoader2.load(context, item, item.getImageUrl(), DimensionUtils.getScreenWidth(context), headerParams.height, false, placeholderImage, thumbnail);
        } else if (item.isMedia() && !(Boolean) item.values.get(item.keys.isRead)) {
          // The video container gets the header's size, so the video area matches the ratio
          // computed above.
          ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoContainer.getLayoutParams();
          videoParams.width = DimensionUtils.getScreenWidth(context);
          videoParams.height = headerParams.height;
          imageGallery.setVisibility(View.GONE);
          videoPlayer.setContent(item);

          infoButton.setVisibility(View.GONE);
          surfaceContainer.setVisibility(View.VISIBLE);
          // Audio shows a still image instead of video, so the thumbnail and placeholder stop
          // taking clicks. Without a thumbnail URL, a generic upload icon fills the placeholder.
          if (item.getType().equals(DocumentType.AUDIO)) {
            thumbnail.setClickable(false);
            thumbnail.setFocusable(false);
            thumbnail.setFocusableInTouchMode(false);
            thumbnail.setOnClickListener(null);
            placeholderImage.setOnClickListener(null);
            if (!StringUtils.isEmpty(item.getThumbnailUrl())) {
              ImageLoader2.load(context, item, item.getThumbnailUrl(), videoParams.width, videoParams.height, true, placeholderImage, thumbnail);
            } else {

              ImageLoader.with(context).load(R.drawable.generic_icon_upload).into(placeholderImage);
            }
          } else {
            // For video both images are hidden, leaving the visible surface container in the
            // header.
            placeholderImage.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
          }
        } else if (item.getType().equals(DocumentType.GALLERY)) {
          RecyclerView.ItemAnimator animator = galleryRecycler.getItemAnimator();
          // Scrolling to 0 before the images are swapped makes a reused gallery start on its first
          // page.
          galleryRecycler.scrollToPosition(0);
          ((GalleryImageAdapter)galleryRecycler.getAdapter()).setImages(item.getGalleries());
          ((GalleryImageAdapter)galleryRecycler.getAdapter()).refresh();
          infoButton.setVisibility(View.GONE);
          imageGallery.setVisibility(View.VISIBLE);
          placeholderImage.setVisibility(View.GONE);
          thumbnail.setVisibility(View.GONE);
          // With an empty hex, the list keeps whatever background it already had.
          if(!StringUtils.isEmpty(item.getBackgroundHex())){
            galleryRecycler.setBackgroundColor(item.getBackgroundColor());
          }
          // Only a SimpleItemAnimator can have change animations turned off; with another
          // animator, changes after refresh keep its default animation.
          if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
          }
          galleryIndicator.attachToRecyclerView(galleryRecycler);
          // The indicator container shows only for two or more images; a gallery of one keeps it
          // hidden.
          if (item.getGalleries().size() > 1) {
            galleryIndicatorContainer.setVisibility(View.VISIBLE);

          }
        } else {
          // Other types show the info button and a thumbnail that takes no clicks or focus.
          imageGallery.setVisibility(View.GONE);
          infoButton.setVisibility(View.VISIBLE);
          thumbnail.setClickable(false);
          thumbnail.setFocusable(false);
          thumbnail.setFocusableInTouchMode(false);
          ImageLoader2.load(context, item, item.getThumbnailUrl(), DimensionUtils.getScreenWidth(context), headerParams.height, true, placeholderImage, thumbnail);
        }
        // A null or empty description hides both the container and the arrow. Otherwise the string
        // is set as is and the posted layout dispatch decides the arrow.
        if (item.getHtmlDescription() == null || StringUtils.isEmpty(item.getHtmlDescription())) {
          webviewDescriptionContainer.setVisibility(View.GONE);
          arrowDown.setVisibility(View.GONE);
        } else {
          descriptionText.setText(item.getHtmlDescription());
          webviewDescriptionContainer.setVisibility(View.VISIBLE);
        }

        // Posted so the dispatch runs after this bind returns, once the new text has been handed
        // to the view.
        descriptionText.post(new Runnable() {
          @Override
          public void run() {
            layoutObserver.dispatchOnGlobalLayout();
          }
        });


        // Measures itemView now, so the last-row runnable below can read its measured height.
        itemView.measure(DimensionUtils.getScreenWidth(context), DimensionUtils.getScreenHeight(context));
        // Results count as shown only when the item has at least one own test and is completed.
        boolean resultsShown = item.getOwnTests().size() > 0 && item.isCompleted();
        if (resultsShown) {
          preDocumentContainer.setVisibility(View.GONE);
          postDocumentContainer.setVisibility(View.GONE);
          // With results shown, the final divider appears only on the adapter's last row.
          if (position != ((SmartListAdapter) listener).getItemCount() - 1) {
            finalDivider.setVisibility(View.GONE);
          } else {
            finalDivider.setVisibility(View.VISIBLE);
          }
        } else {
          preDocumentContainer.setVisibility(View.VISIBLE);
          postDocumentContainer.setVisibility(View.VISIBLE);
          finalDivider.setVisibility(View.VISIBLE);

          // Internal links hide both the action bar and the info bar.
          if (item.getType().equals(DocumentType.INTERNAL_LINK)) {
            actionBar.setVisibility(View.GONE);
            infoBar.setVisibility(View.GONE);
          } else {
            actionBar.setVisibility(View.VISIBLE);
            infoBar.setVisibility(View.VISIBLE);
          }
        }
        final ItemActionListener itemListener = listener;
        // Only the last row outside viewMode gets the extended divider. It is sized in a posted
        // runnable, after the measurement above.
        if (position == ((SmartListAdapter) itemListener).getItemCount() - 1 && !viewMode) {
          preDocumentContainer.post(new Runnable() {
            @Override
            public void run() {
              int itemHeight = itemView.getMeasuredHeight();
              extendedDivider.setVisibility(View.VISIBLE);
              // If getCurrentPage() exceeds the measured item height, the divider takes the
              // difference; for example, 2000 and 1500 give 500 px. Otherwise it is 80 dp tall.
              int divisor = (((SmartListAdapter) itemListener).getCurrentPage() > (itemHeight)) ?
                  ((SmartListAdapter) itemListener).getCurrentPage() - itemHeight :
                  UnitConverter.dpToPx(80);
              extendedDivider.setLayoutParams(
                  new LinearLayout.LayoutParams(
                      DimensionUtils.getScreenWidth(context),
                      divisor)
              );
            }
          });
        } else {
          extendedDivider.setVisibility(View.GONE);
        }
      }
    }
  }


  /**
   * These lifecycle hooks only rebind parts of the info bar. Resume rebinds favourites, pause
   * rebinds likes, and onRefreshItem rebinds the rating without using its arguments.
   */
  public void onResume() {
    infoBarPresenter.bindFavs();
  }

  public void onRefreshItem(int position, ContentItem2 item) {
    infoBarPresenter.bindRating();

  }

  public void onPause() {
    infoBarPresenter.bindLikes();
  }

  /**
   * These player, request and detach callbacks have empty bodies, so those events leave the holder
   * unchanged.
   */
  public void onVideoEnded() { }

  public void onPlayerBufferingChanged(boolean isBuffering) { }

  public void onPlayerProgressChanged(int progress) { }

  @Override
  public void onRequestError(Unsubscriber unsubscriber) { }

  public void onDetach() { }

  public void onFullScreenChanged(boolean isFullScreen) { }

  @Override
  public void onResponse(String url, ServerResponse response) throws Exception {
    CommentResponse comment = (CommentResponse)response;
  }

  /** Shows the gallery page at index, offset pixels from the gallery's start. */
  public void scrollGalleryTo(int index, int offset) {
    ((LinearLayoutManager) galleryRecycler.getLayoutManager()).scrollToPositionWithOffset(index, offset);
  }

  /**
   * index is zero-based, and -1 is ignored. For index 2 in a five-image gallery, the label reads
   * 3/5, the label fades in and out, and max rank becomes 3. The first page marks the post started
   * and the last marks it completed. In a one-image gallery, index 0 matches the first-page test,
   * so only markStarted runs.
   */
  @Override
  public void onGalleryIndexChange(int index, int change) {
    if (index != -1) {
      galleryPageIndicatorText.setText(String.format("%s/%s", index + 1, galleryRecycler.getAdapter().getItemCount()));
      ViewFader.fadeInOut(galleryPageIndicator);
      currentPost.updateMaxRank(index + 1);
      if(index + 1 == 1){
        AppConfig.instance.markStarted(context, currentPost);
      }else if(index+1 == galleryRecycler.getAdapter().getItemCount()){
        AppConfig.instance.markCompleted(context, currentPost);
      }
    }
  }

  /**
   * currentPost must be set by bindItem first: SEND_TO_CHAT reads its id, and the listed actions
   * pass it on.
   */
  public void onMANUALTap(String action) {
    // SEND_TO_CHAT goes to the chat actions; the listed actions go to onDocumentAction. Any other
    // action is ignored.
    switch (action){
      case "SEND_TO_CHAT":
        ((SmartListAdapter)postListener).chatActions.openChat(currentPost.getId());
        break;
      case "VIEW_LAST_COMMENT":
      case "SHARE_LINK":
      case "MAKE_COMMENT":
      case "SHARE_LINK_OPEN_DETAILS":
        onDocumentAction(action, currentPost);
        break;
    }

  }

  /**
   * The arrow toggles between the full description, up to 1000 lines, and three lines, and swaps
   * its icon to match. Every other registered view requests a refresh, opens currentPost through
   * the adapter with a null action, and then pauses the video player.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.arrow_down) {
      if (descriptionCollapsed) {
        arrowDown.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
        descriptionText.setMaxLines(1000);
        descriptionCollapsed = false;
      } else {
        arrowDown.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
        descriptionText.setMaxLines(3);
        descriptionCollapsed = true;
      }
    } else {
      ((SmartListAdapter) postListener).onRefreshRequested();
      ((SmartListAdapter) postListener).onItemClicked(currentPost, 0, 0, null);
      videoPlayer.pause();
    }
  }


  /**
   * Rating actions stay in the holder and go to the action bar. Share, comment and last-comment
   * actions open the item through the adapter, passing the action name. Unknown actions do
   * nothing.
   */
  @Override
  public void onDocumentAction(String action, ContentItem2 item) {
    ItemActionListener listener = postListener;
    switch (action) {
      case "SHOW_RATING_CONTAINER":
      case "SHOW_RATING_CONTAINER_OPEN_DETAILS":
        actionBarPresenter.handleAction(action,null);
        break;
      case "SHARE_LINK_OPEN_DETAILS":
      case "VIEW_LAST_COMMENT":
      case "SHARE_LINK":
      case "MAKE_COMMENT":
        ((SmartListAdapter) listener).onItemClicked(item, 0, 0, action);
        break;
    }

  }
}
