package app.document.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bizfit.geppsac.R;

import app.actions.DocumentActionListener;
import app.assets.ui.LocalizedStrings;
import app.document.ui.DocumentInfoBarHolder;
import app.model.ContentItem2;

/**
 * The numbers tab of a document's details sheet, shown to logged-in users between the
 * information and activity tabs: rating, likes, favourites, comments, points and views, each as
 * the info bar draws them (the user lists open from the likes, favourites and views rows). The
 * comment and rating rows go on to the activity when it listens for document actions.
 */
public class DocumentStatsFragment extends DocumentBaseFragment implements DocumentActionListener {
   public ContentItem2 document;
   public DocumentInfoBarHolder statsBar;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      Bundle args = this.getArguments();
      this.document = args != null ? (ContentItem2)args.getParcelable("ARGS_DOCUMENT") : null;
      this.statsBar = new DocumentInfoBarHolder(this.rootView, this.getContext(), this);
      refresh();
      return this.rootView;
   }

   /** Draws the numbers of the document as they are now. */
   @Override
   public void refresh() {
      if (this.document != null && this.statsBar != null) {
         this.statsBar.bind(this.document);
      }
   }

   @Override
   public void onDocumentAction(String action, ContentItem2 item) {
      if (this.getActivity() instanceof DocumentActionListener) {
         ((DocumentActionListener)this.getActivity()).onDocumentAction(action, item);
      }
   }

   @Override
   public String getTitle() {
      return LocalizedStrings.getLocalizedString(R.string.TR_ESTADISTICAS);
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_document_stats;
   }
}
