package app.document.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.content.BaseTabFragment;
import app.model.ThemeSettings;
import app.model.UserSession;

public abstract class DocumentBaseFragment extends BaseTabFragment {
   /**
    * Returns null. Subclasses call this and return their own root view instead.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      return null;
   }

   /**
    * Prepares a tab made by the details sheet before its arguments are set: it takes the theme
    * and session it draws with.
    */
   public void initialize() {
      this.theme = ThemeSettings.getInstance();
      this.session = UserSession.getInstance();
   }

   /**
    * Reloads the tab's content. Subclasses may leave it empty, as the detail tab does.
    */
   public abstract void refresh();
}
