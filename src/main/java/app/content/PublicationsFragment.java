/*
 * Shows the publications list in a RecyclerView and keeps its items current from local broadcasts.
 * The documents list is filled from outside by MyContentsFragment's publications response. Six
 * receivers registered in onCreateView look up entries by getCreatorId, change their fields in
 * place and ask the adapter to redraw. Most receivers refresh only the changed row through
 * postItemUpdate, which posts a NotifyItemRunnable to handler7, while updateDocument redraws the
 * whole list. onDownloadProgress opens a MediaDialog and applies the document's changes through
 * that same updateDocument.
 */
package app.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.pelriren.PelriRenApplication;

import broadcast.LocalBroadcast;
import dialog.SpinnerDialog;
import app.home.list.SmartListAdapter;
import app.home.list.WallCallback;
import views.ListListener;
import media.MediaDialog;
import app.model.CommentItem;
import app.model.ContentItem2;
import app.model.Document;
import app.documents.DocumentActionListener;
import config.AppConfig;
import network.ServerResponse;
import types.DocumentType;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;

import java.util.ArrayList;

public class PublicationsFragment extends BaseTabFragment implements ListListener, WallCallback, DocumentActionListener {

	/**
	 * Holds the shared AppConfig.instance, taken in onCreateView; onDestroyView unregisters this
	 * fragment as its listener.
	 */
	public AppConfig quizManager;
	public SmartListAdapter adapter;
	public TextView titleView;
	public RecyclerView recyclerView;
	/**
	 * Null until MyContentsFragment assigns it; every receiver and updateDocument check for null
	 * and do nothing while it is unset.
	 */
	public ArrayList<ContentItem2> documents;
	/**
	 * Created in onCreateView before any receiver is registered, because postItemUpdate posts
	 * through it.
	 */
	public Handler handler7;
	public SpinnerDialog loadingDialog;
	public MediaDialog downloadDialog;

	/**
	 * Copies most fields of a broadcast DOCUMENT into every entry with the same creator id, and
	 * each match refreshes its own row.
	 */
	public BroadcastReceiver documentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			Document document = extras.getParcelable("DOCUMENT");

			if (documents != null) {
				for (int i = 0; i < documents.size(); ++i) {
					Document d = documents.get(i);

					if (d.getCreatorId().equals(document.getCreatorId())) {
						d.setLastComment(document.getLastComment());
						d.setArchived(document.getArchived());
						d.setSortOrder(document.getSortOrder());
						d.setAvailable(document.getAvailable());
						d.setProgress(document.getProgress());
						d.setCreatedTime(document.getCreatedTime());
						d.setSourceId(document.getSourceId());
						d.setLevel(document.getLevel());
						// Locking only goes one way: an entry that is already locked stays locked,
						// even if the broadcast copy is unlocked.
						if (!d.getLocked())
							d.setLocked(document.getLocked());
						// The page count can only go down. With 10 stored, an incoming 7 replaces
						// it and an incoming 12 is ignored; a null stored count takes any non-null
						// incoming value.
						if (document.getPageCount() != null && (d.getPageCount() == null || document.getPageCount() < d.getPageCount()))
							d.setPageCount(document.getPageCount());
						d.setPinned(document.getPinned());
						// Visibility follows the available flag of the broadcast copy.
						d.setVisible(document.isAvailable());
						postItemUpdate(PublicationsFragment.this, i);
					}
				}
			}
		}
	};

	/**
	 * Applies a comment change to the last comment of every entry whose creator id equals DOC_ID.
	 */
	public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			CommentItem comment = extras.getParcelable("COMMENT");
			long docId = extras.getLong("DOC_ID");
			boolean like = extras.getBoolean("like");
			extras.getLongArray("REMOVED_COMMENTS");
			String commentAction = extras.getString("COMMENT_ACTION");
			long totalComments = extras.getLong("TOTAL_COMMENTS");

			if (documents != null) {
				for (int i = 0; i < documents.size(); ++i) {
					Document d = documents.get(i);
					if (d.getCreatorId().equals(docId)) {
						// COMMENT_ACTION must be present, since equals is called on it; an
						// unrecognised action still reaches the total update below.
						if (commentAction.equals("COMMENT_ACTION_ADD")) {
							d.setLastComment(comment);
						} else if (commentAction.equals("COMMENT_ACTION_EDIT")) {
							CommentItem currentComment = d.getLastComment();
							// Edits and likes change the stored last comment only when its id
							// matches the broadcast comment's id.
							if (currentComment.getId().equals(comment.getId())) {
								currentComment.setText(comment.getText());
								currentComment.edited = comment.edited;
							}
						} else if (commentAction.equals("COMMENT_ACTION_REMOVE")) {
							// A removal leaves the last comment unchanged
						} else if (commentAction.equals("COMMENT_ACTION_LIKE")) {
							CommentItem currentComment = d.getLastComment();
							if (currentComment.getId().equals(comment.getId())) {
								if (like) {
									// The current user id from SessionManager is added or removed
									// according to the like flag.
									currentComment.likedBy.add(SessionManager.getInstance().getUserId());
								} else {
									currentComment.likedBy.remove(SessionManager.getInstance().getUserId());
								}
							}
						}
						// Whatever the action, the TOTAL_COMMENTS value is stored through
						// setOwnerId and the row is refreshed.
						d.setOwnerId(totalComments);
						postItemUpdate(PublicationsFragment.this, i);
					}
				}
			}
		}
	};

	public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			boolean favorite = extras.getBoolean("favourite");
			// A missing DOC_ID reads as -1, so it can only match an entry whose creator id is -1.
			long docId = extras.getLong("DOC_ID", -1);

			if (documents != null) {
				for (int i = 0; i < documents.size(); ++i) {
					Document d = documents.get(i);
					if (d.getCreatorId().longValue() == docId) {
						// The favourite flag is stored through setAvailable.
						d.setAvailable(favorite);
						postItemUpdate(PublicationsFragment.this, i);
					}
				}
			}
		}
	};

	public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			boolean like = extras.getBoolean("like");
			long docId = extras.getLong("DOC_ID", -1);

			if (documents != null) {
				for (int i = 0; i < documents.size(); ++i) {
					Document d = documents.get(i);
					if (d.getCreatorId().longValue() == docId) {
						d.setLiked(like);
						postItemUpdate(PublicationsFragment.this, i);
					}
				}
			}
		}
	};

	public BroadcastReceiver pathReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			long docId = extras.getLong("DOC_ID", -1);

			if (documents != null) {
				for (int i = 0; i < documents.size(); ++i) {
					if (documents.get(i).getCreatorId().longValue() == docId) {
						// Nothing is updated for a matching path
					}
				}
			}
		}
	};

	public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unlike documentReceiver, this goes through updateDocument, which changes fewer
			// fields and redraws the whole list.
			Document document = intent.getExtras().getParcelable("DOCUMENT");
			updateDocument(document);
		}
	};

	@Override
	public final int getLayoutId() {
		return com.bizfit.geppsac.R.layout.fragment_draft;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The return value of the base call is ignored; the lookups below use the inherited
		// rootView.
		super.onCreateView(inflater, container, savedInstanceState);

		this.handler7 = new Handler();

		titleView = rootView.findViewById(com.bizfit.geppsac.R.id.tv_popular_title);
		titleView.setTypeface(FontManager.getInstance().medium);

		recyclerView = rootView.findViewById(com.bizfit.geppsac.R.id.recycler_draft);
		recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
		quizManager = AppConfig.instance;

		// The adapter takes this fragment as its callback, and it is created before the receivers
		// are registered so that postItemUpdate finds it non-null.
		adapter = new SmartListAdapter(requireActivity(), this, 1, 0, recyclerView, null, false, -1, null);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);

		// Each action gets its own filter and receiver, and onDestroyView unregisters all six
		// together.
		IntentFilter if2 = new IntentFilter();
		if2.addAction("UPDATE_PATH");
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(pathReceiver, if2);

		IntentFilter if4 = new IntentFilter();
		if4.addAction("UPDATE_COMMENT");
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(commentReceiver, if4);

		IntentFilter if6 = new IntentFilter();
		if6.addAction("UPDATE_FAVOURITE");
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(favouriteReceiver, if6);

		IntentFilter if7 = new IntentFilter();
		if7.addAction("UPDATE_LIKE");
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(likeReceiver, if7);

		IntentFilter if8 = new IntentFilter();
		if8.addAction("UPDATE_PROGRESS");
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(progressReceiver, if8);

		IntentFilter if9 = new IntentFilter();
		if9.addAction("UPDATE_DOCUMENT");
		LocalBroadcast.getInstance(requireActivity()).registerReceiver(documentReceiver, if9);

		return rootView;
	}

	/**
	 * All six receivers are unregistered only when requireActivity() is non-null. The listener is always removed
	 * and any open download dialog is dismissed.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (requireActivity() != null) {
			LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(this.favouriteReceiver);
			LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(this.likeReceiver);
			LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(this.commentReceiver);
			LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(this.progressReceiver);
			LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(this.documentReceiver);
			LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(this.pathReceiver);
		}
		this.quizManager.unregisterListener(this);

		// Closes any progress dialog that is still open when the view goes away.
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
	}

	@Override
	public final String getTitle() {
		return LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_PUBLICACIONES);
	}

	@Override
	public final void showLoading2() {
		// Each call makes a new spinner; only the latest is kept in loadingDialog, and that is the
		// one onResume cancels.
		loadingDialog = new SpinnerDialog(requireActivity());
		loadingDialog.show();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Coming back to the foreground cancels the spinner left by showLoading2.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	@Override
	public final void onResponse(String tag, final ServerResponse response) {
		// If the base handling throws, the trace is printed and hideLoading is skipped for this
		// response.
		try {
			super.onResponse(tag, response);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		hideLoading();

	}

	@Override
	public final void onItemSelected(long docId) {

	}

	public final void updateDocument(Document document) {
		// A missing page count is stored as 0.
		int pageCount = document.getPageCount() == null ? 0 : document.getPageCount();

		if (documents != null) {
			for (int i = 0; i < documents.size(); ++i) {
				Document doc = documents.get(i);
				// Only the first entry with a matching creator id is updated, because the loop
				// stops there.
				if (doc.getCreatorId().equals(document.getCreatorId())) {
					doc.setPageCount(pageCount);
					doc.setLocked(document.getLocked());
					doc.setVisible(document.isAvailable());
					// Pinned is cleared whatever the incoming document says.
					doc.setPinned(Boolean.FALSE);
					// Redraws the whole list on the calling thread instead of posting to handler7.
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public final void onDocumentOpened(Document document) {

	}

	@Override
	public final void onDownloadProgress(Document document, long elapsed) {
		// Non-PATH documents open a new MediaDialog on every progress callback. The previous
		// dialog is dismissed first, so only the latest stays open.
		handler7.post(new Runnable() {
			@Override
			public void run() {
				if (!document.getType().equals(DocumentType.PATH)) {
					if (downloadDialog != null) {
						downloadDialog.dismiss();
					}
					downloadDialog = MediaDialog.create(requireActivity(), elapsed);
					downloadDialog.show();
				}
			}
		});
		// Called directly rather than posted to handler7.
		updateDocument(document);
	}

	@Override
	public final void onDocumentShared(Document document) {

	}

	@Override
	public final void onDocumentDeleted(Document document) {

	}

	@Override
	public final int getListHeight() {
		// This is 0 until the list has been laid out.
		return recyclerView.getHeight();
	}

	/**
	 * Defers a single row refresh to handler7 and skips it while the adapter is null. Any
	 * exception, such as one from handler7 still being null, is printed rather than thrown.
	 */
	public static void postItemUpdate(PublicationsFragment publicationsFragment, int position) {
		try {
			if (publicationsFragment.adapter != null) {
				publicationsFragment.handler7.post(new NotifyItemRunnable(publicationsFragment, position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onItemMoved(int fromPosition, int toPosition) {

	}
}
