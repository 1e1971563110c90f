/*
 * Shows one document's details tab. When arguments are present, onCreateView reads the document,
 * optional path, parent folder and author from them, then fills the header, cover, type icon,
 * duration, info bar, title, tags and description. It then registers five local broadcast
 * receivers, shows loading and sends a user-action request whose reply comes back to this
 * fragment. Each receiver patches the held document in place when a broadcast carries its id, and
 * redraws only the affected view. onResponse moves UI work onto the handler to fill the
 * completed-users list. onDestroyView unregisters all five receivers.
 */
package app.document.view;

import app.document.ui.AuthorHeaderBinder;
import app.document.ui.DocumentInfoBarHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.TagAdapter;

import app.actions.DocumentActionListener;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import app.model.Author;
import app.model.ContentItem2;
import app.model.Document;
import app.model.DocumentPath;
import app.model.Folder;
import app.model.UserSession;
import app.model.ModelHelpers;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.threading.IntentFilters;
import app.subscriptions.Unsubscriber;

import app.util.StringUtils;
import files.FileUtils;
import files.FileNameUtils;
import app.format.CurrencyFormatter;
import types.DocumentType;
import network.NetworkUtils;
import broadcast.LocalBroadcast;
import images.ImageLoader;
import images.ImageRequest;
import network.ApiCall;
import network.ServerResponse;
import pelriren.api.UserDataParser;
import pelriren.api.UserActionRequest;
import paths.CompletedUsersResponse;
import widgets.CompletenessUsersList;
import core.AppHolder;

import java.io.File;
import java.util.Arrays;

public class DocumentDetailFragment extends DocumentBaseFragment implements DocumentActionListener {
   /**
    * The content on screen. It comes from the arguments and is then mutated in place by the
    * receivers, so the header and info bar, which were bound to it, see the changes.
    */
   public ContentItem2 document;
   public ImageView documentImage;
   public Context context;
   public TextView nameView;
   public ImageView placeholderImage;
   public ImageView typeIcon;
   public DocumentInfoBarHolder infoBar;
   /**
    * Optional. When set, its color tints the placeholder shown while offline.
    */
   public Folder parentFolder;
   /**
    * Created in onCreateView, so it posts to the looper of the thread that built the view;
    * onResponse routes its view updates through it.
    */
   public Handler handler;
   public AuthorHeaderBinder headerAuthor;

   public Author author;

   /**
    * A failed request only clears the loading indicator; the completed-users section keeps its
    * layout defaults.
    */
   @Override
   public final void onRequestError(Unsubscriber unsubscriber) {
      hideLoading();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      // Any exception while reading arguments, binding or starting the request is printed and
      // swallowed, so the root view is still returned, possibly only partly bound.
      try {
         // Without arguments nothing is read or bound, no receivers are registered and no request
         // is sent.
         if (this.getArguments() != null) {
            this.handler = new Handler();
            this.context = this.getContext();
            // Order matters: bindViews reads the document and author set here, and the receivers
            // registered next dereference infoBar, which bindViews creates.
            this.readArguments();
            this.bindViews();
            this.registerReceivers();
            this.showLoading();

            // The request carries the current document's id; its reply arrives through onResponse
            // or onRequestError on this fragment.
            new ApiCall<>(new UserDataParser(2))
                    .execute(new UserActionRequest(this.document.getId().longValue()), this);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return this.rootView;
   }

   @Override
   public final String getTitle() {
      return LocalizedStrings.getLocalizedString(R.string.TR_INFORMACION);
   }

   /**
    * The info bar is given this fragment as its listener, but the actions it reports are not acted
    * on here.
    */
   @Override
   public final void onDocumentAction(String action, ContentItem2 item) {
   }

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_document_details;
   }

   /**
    * Expects rootView, context, document and author to be set, and fills each fixed part of the
    * sheet once. The route title is styled and then always hidden.
    */
   public final void bindViews() {
      // The header binder keeps the document and author; progressReceiver calls bind again when
      // completion data changes.
      this.headerAuthor = new AuthorHeaderBinder(this.context,
              this.rootView.findViewById(R.id.header_author), document, author);
      headerAuthor.bind(document);
      this.placeholderImage = (ImageView)this.rootView.findViewById(R.id.show_doc_image_placeholder);
      this.documentImage = (ImageView)this.rootView.findViewById(R.id.img_item_document_image);
      this.typeIcon = (ImageView)this.rootView.findViewById(R.id.iv_doctype);
      // The cover source is the document's summary value, which loadCoverImage treats either as a
      // local path or as something to turn into an image URL.
      loadCoverImage(this.document.getSummary());
      loadTypeIcon(document);
      bindDuration(document);
      // The info bar is bound to the same document object, which lets the favourite and like
      // receivers change the document and then ask the bar to refresh.
      infoBar = new DocumentInfoBarHolder(this.rootView.findViewById(R.id.fragment_detail_info_bar), this.context, this);
      infoBar.bind(document);
      TextView documentRouteTitle = (TextView)this.rootView.findViewById(R.id.show_doc_fragment_document_route);
      documentRouteTitle.setTypeface(FontManager.getInstance().secondaryTypeface);
      documentRouteTitle.setVisibility(View.GONE);
      nameView = (TextView)this.rootView.findViewById(R.id.tv_item_document_name);
      ModelHelpers.applyBrandTypeface(nameView);
      nameView.setText(this.document.getTitle());
      setupTags();
      setDescription(document.getDescription());
   }

   /**
    * Shows the type icon, the duration and the info bar of content (the document, or a mono-item
    * path's item) again, as bindViews first did.
    */
   public final void bindContent(ContentItem2 content) {
      loadTypeIcon(content);
      bindDuration(content);
      infoBar.bind(content);
   }

   /**
    * Lays tags out as wrapping rows aligned to the start. Any failure, such as a missing list
    * view, is swallowed and leaves the tags unshown.
    */
   public final void setupTags() {
      try {
         FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this.getContext());
         layoutManager.setFlexDirection(FlexDirection.ROW);
         layoutManager.setFlexWrap(FlexWrap.WRAP);
         layoutManager.setJustifyContent(JustifyContent.FLEX_START);
         TagAdapter adapter = new TagAdapter(null, false);
         Document item = this.document;
         String[] tags;
         // Null or empty tags skip the fill, so the list shows whatever the new adapter starts
         // with.
         if (item != null && !StringUtils.isEmpty(item.getTags())) {
            // Splits on bare commas with no trimming: "a, b" yields "a" and " b", and "a,,b"
            // yields an empty middle tag.
            tags = this.document.getTags().split(",");
            adapter.tags.clear();
            adapter.tags.addAll(Arrays.asList(tags));
         }

         RecyclerView list = (RecyclerView)this.rootView.findViewById(R.id.tag_list_folder);
         list.setLayoutManager(layoutManager);
         list.setAdapter(adapter);
         adapter.notifyDataSetChanged();
      } catch (Exception e) {
      }

   }

   /**
    * Handles UPDATE_FAVOURITE. The flag is stored through setAvailable, then the info bar redraws
    * its favourite state. A missing flag reads as false.
    */
   public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         Bundle extras = intent.getExtras();
         boolean favourite = extras.getBoolean("favourite");
         // A missing id reads as -1, which only matches a document whose id is -1.
         long id = extras.getLong("DOC_ID", -1L);
         if (DocumentDetailFragment.this.document.getId().longValue() == id) {
            DocumentDetailFragment.this.document.setAvailable(favourite);
            DocumentDetailFragment.this.infoBar.refreshFavourite();
         }

      }
   };

   /**
    * Handles UPDATE_LIKE the same way: it stores the liked flag on the matching document and the
    * info bar redraws its like state.
    */
   public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         Bundle extras = intent.getExtras();
         boolean like = extras.getBoolean("like");
         long id = extras.getLong("DOC_ID", -1L);
         if (DocumentDetailFragment.this.document.getId().longValue() == id) {
            DocumentDetailFragment.this.document.setLiked(like);
            DocumentDetailFragment.this.infoBar.refreshLike();
         }

      }
   };

   /**
    * Handles UPDATE_PROGRESS by copying completion date, status and progress from the broadcast
    * document onto the one shown.
    */
   public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         Document document = (Document)intent.getExtras().getParcelable("DOCUMENT");
         // A null progress becomes 0, and any fraction is dropped by intValue before the value is
         // stored back as a float, e.g. 42.7 is stored as 42.0.
         int completeness = document.getProgress() == null ? 0 : document.getProgress().intValue();
         long id = document.getId();
         if (DocumentDetailFragment.this.document.getId().longValue() == id) {
            DocumentDetailFragment.this.document.setCompletionDate(document.getCompletionDate());
            DocumentDetailFragment.this.document.setStatus(document.getStatus());
            DocumentDetailFragment.this.document.setProgress((float) completeness);
            // Rebinds the header so it reflects the new completion data.
            if (headerAuthor != null) headerAuthor.bind(DocumentDetailFragment.this.document);
         }

      }
   };

   /**
    * Handles UPDATE_COMMENT. Only add and remove actions change the count, and the total sent in
    * the broadcast replaces the shown number rather than being added to it.
    */
   public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         Bundle boundle = intent.getExtras();
         String commentAction = boundle.getString("COMMENT_ACTION");
         long commentTotal = boundle.getLong("TOTAL_COMMENTS");
         long docId = boundle.getLong("DOC_ID");
         // The primitive id is boxed to Long for equals, so the match holds when getId returns a
         // Long with the same value.
         if ((commentAction.equals("COMMENT_ACTION_ADD") || commentAction.equals("COMMENT_ACTION_REMOVE")) && DocumentDetailFragment.this.document.getId().equals(docId)) {
            DocumentDetailFragment.this.infoBar.commentCount.setText(Long.toString(commentTotal));
         }

      }
   };

   /**
    * Handles UPDATE_DOCUMENT. It copies the source id onto the matching document and shows it,
    * formatted by CurrencyFormatter, in the info bar's views text.
    */
   public BroadcastReceiver documentReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         Document document = (Document)intent.getExtras().getParcelable("DOCUMENT");
         if (DocumentDetailFragment.this.document.getId().equals(document.getId())) {
            DocumentDetailFragment.this.document.setSourceId(document.getSourceId());
            DocumentInfoBarHolder bar = DocumentDetailFragment.this.infoBar;
            // The number is read back from the info bar's own document, not from the broadcast
            // copy.
            bar.viewsText.setText(CurrencyFormatter.format(bar.context, bar.document.getSourceId().longValue()));
         }

      }
   };

   /**
    * Null or empty text hides the description view; otherwise it sets the text and the body
    * typeface.
    */
   public final void setDescription(String description) {
      TextView descriptionView = (TextView)this.rootView.findViewById(R.id.show_doc_fragment_document_description);
      if (!StringUtils.isEmpty(description)) {
         descriptionView.setText(description);
         descriptionView.setTypeface(FontManager.getInstance().textTypeface);
      } else {
         descriptionView.setVisibility(View.GONE);
      }

   }

   /**
    * An icon URL takes precedence. Without one, URL-type content gets a bundled drawable, and any
    * other type leaves typeIcon as it was, which can keep the previous icon when bindContent
    * rebinds.
    */
   public final void loadTypeIcon(Document ci) {
      if (!StringUtils.isEmpty(ci.getIconUrl())) {
         ImageLoader.with(context).loadUrl(ci.getIconUrl()).into(typeIcon);
      } else if (ci.getType().equals(DocumentType.URL)) {
         ImageLoader.with(this.context).loadResource(R.drawable.ico_content_app_external).build().into(this.typeIcon);
      }

   }

   /**
    * Picks one of three sources. A local path is loaded as a file of the same name under the
    * application's storage directory, on a white background. Offline, a placeholder is shown
    * instead. Otherwise the value is turned into an image URL and loaded. If context is null and
    * the path is not local, nothing is loaded.
    */
   public final void loadCoverImage(String coverImage) {
      if (FileUtils.isLocalPath(coverImage)) {
         // Only the file name from FileNameUtils is kept, joined to the storage path behind a file
         // scheme prefix.
         File file = new File(new StringBuilder("file:///")
                 .append(((PelriRenApplication) AppHolder.app).getStoragePath())
                 .append(File.separator)
                 .append(FileNameUtils.getFileName(coverImage))
                 .toString());
         documentImage.setBackgroundColor(Color.WHITE);
         ImageRequest request = ImageLoader.with(context).loadUrl(file.toString()).build();
         request.placeholderResId = R.drawable.generic_icon_upload;
         request.into(documentImage);
      } else if (this.context != null && !NetworkUtils.isConnected(this.context)) {
         placeholderImage.setVisibility(View.VISIBLE);
         documentImage.setVisibility(View.GONE);
         // The placeholder takes the parent folder's color when there is one, and keeps its own
         // color otherwise.
         if (parentFolder != null) placeholderImage.setBackgroundColor(parentFolder.getColor());
      } else if (this.context != null) {
         ImageRequest request = ImageLoader.with(context).loadUrl(StringUtils.toImageUrl(coverImage)).build();
         request.placeholderResId = R.drawable.generic_icon_upload;
         request.into(documentImage);
      }

   }

   /**
    * super.onResponse runs first; if it throws, the reply is dropped after printing the trace.
    */
   @Override
   public final void onResponse(String tag, ServerResponse baseResponse) {
      try {
         super.onResponse(tag, baseResponse);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      // View work is posted to the handler made in onCreateView, and hiding loading happens there
      // for every reply.
      handler.post(new Runnable() {
         @Override
         public final void run() {
            DocumentDetailFragment.this.hideLoading();
            // Only a successful reply tagged for completed users is shown; any other tag or a
            // failure just ends the loading state.
            if (baseResponse != null && baseResponse.success && tag.equals("GET_COMPLETED_USERS_DOC")) {
               CompletedUsersResponse response = (CompletedUsersResponse)baseResponse;
               CompletenessUsersList list = new CompletenessUsersList(DocumentDetailFragment.this.rootView.findViewById(R.id.path_completeness_users_list), DocumentDetailFragment.this.document);
               list.bind(DocumentDetailFragment.this.context, response.users, response.getTotal());
               TextView completedTitle = (TextView)DocumentDetailFragment.this.rootView.findViewById(R.id.tv_completeness_users_list_text);
               // The heading shows only when at least one user came back in the list, whatever
               // getTotal reports.
               if (response.users.size() > 0) {
                  completedTitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_LO_HAN_COMPLETADO));
                  completedTitle.setTypeface(FontManager.getInstance().textTypeface);
                  completedTitle.setVisibility(View.VISIBLE);
               } else {
                  completedTitle.setVisibility(View.GONE);
               }
            }

         }
      });
   }

   /**
    * Duration shows only when the type is not GALLERY, the session allows durations and the text
    * is not blank. For example, a document with "12 min" stays hidden while showDuration is false.
    */
   public final void bindDuration(Document data) {
      TextView durationTitle = (TextView)this.rootView.findViewById(R.id.tv_doc_duration);
      String duration = data.getDurationText();
      if (!data.getType().equals(DocumentType.GALLERY) && UserSession.getInstance().showDuration() && !StringUtils.isBlank(duration)) {
         durationTitle.setText(duration);
         durationTitle.setTypeface(FontManager.getInstance().secondaryTypeface);
         durationTitle.setVisibility(View.VISIBLE);
      } else {
         durationTitle.setVisibility(View.GONE);
      }

   }

   /**
    * Registers five receivers on the local broadcast channel, one action each, in the same set
    * that onDestroyView unregisters. The comment filter comes from the IntentFilters helper; the
    * others are built directly.
    */
   public final void registerReceivers() {
      IntentFilter commentFilter = IntentFilters.withAction("UPDATE_COMMENT");
      LocalBroadcast.getInstance(this.context).registerReceiver(this.commentReceiver, commentFilter);
      IntentFilter documentProgressReceiver = new IntentFilter();
      documentProgressReceiver.addAction("UPDATE_PROGRESS");
      LocalBroadcast.getInstance(this.context).registerReceiver(this.progressReceiver, documentProgressReceiver);
      IntentFilter documentReceiver = new IntentFilter();
      documentReceiver.addAction("UPDATE_DOCUMENT");
      LocalBroadcast.getInstance(this.context).registerReceiver(this.documentReceiver, documentReceiver);
      IntentFilter favouriteFilter = new IntentFilter();
      favouriteFilter.addAction("UPDATE_FAVOURITE");
      LocalBroadcast.getInstance(this.context).registerReceiver(this.favouriteReceiver, favouriteFilter);
      IntentFilter likeFilter = new IntentFilter();
      likeFilter.addAction("UPDATE_LIKE");
      LocalBroadcast.getInstance(this.context).registerReceiver(this.likeReceiver, likeFilter);
   }

   /**
    * Reads the document from ARGS_DOCUMENT. A path, when present, is stored on it so later
    * bindings and requests see it. parentFolder may be null, and loadCoverImage checks for that.
    */
   public final void readArguments() {
      Bundle args = this.getArguments();
      this.document = args != null ? (ContentItem2)args.getParcelable("ARGS_DOCUMENT") : null;
      DocumentPath path = (DocumentPath)this.getArguments().getParcelable("ARGS_PATH");
      if (path != null) {
         this.document.path = path;
      }

      this.parentFolder = (Folder)this.getArguments().getParcelable("ARGS_FOLDER_PARENT");
      author = (Author)this.getArguments().getParcelable("DOCUMENT_AUTHOR");
   }

   /**
    * Nothing is reloaded on demand; data comes at creation and through the broadcasts.
    */
   @Override
   public final void refresh() {
   }

   /**
    * Each receiver is unregistered here, so broadcasts stop reaching a fragment whose views are
    * gone.
    */
   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      LocalBroadcast.getInstance(this.context).unregisterReceiver(this.progressReceiver);
      LocalBroadcast.getInstance(this.context).unregisterReceiver(this.documentReceiver);
      LocalBroadcast.getInstance(this.context).unregisterReceiver(this.commentReceiver);
      LocalBroadcast.getInstance(this.context).unregisterReceiver(this.favouriteReceiver);
      LocalBroadcast.getInstance(this.context).unregisterReceiver(this.likeReceiver);
   }
}
