package app.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import views.ListListener;
import dialog.SpinnerDialog;

/*
 * Fragment que lista los borradores del usuario.
 */
public class DraftFragment extends BaseTabFragment implements ListListener {


    public DraftListAdapter draftAdapter;
    public SpinnerDialog loadingDialog;
    public TextView popularTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is read immediately after this call, so it must come before any lookup below.
        super.onCreateView(inflater, container, savedInstanceState);

        /*
         * ***************************
         * ESTILOS
         * ***************************
         */
        popularTitleView = (TextView) rootView.findViewById(com.bizfit.geppsac.R.id.tv_popular_title);
        popularTitleView.setTypeface(FontManager.getInstance().medium);

        /*
         * ***************************
         * LISTA
         * ***************************
         */
        // Tomamos una referencia del RecyclerView
        RecyclerView draft_list = rootView.findViewById(com.bizfit.geppsac.R.id.recycler_draft);        ///< Lista para pintar elementos borrador
        // Utilizamos un LinearLayoutManager, donde los items se muestran en un scroll vertical.
        draft_list.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        // Creamos un adaptador de borradores
        draftAdapter = new DraftListAdapter(requireActivity());
        // The fragment receives the adapter's list events.
        draftAdapter.listener = this;
        draft_list.setAdapter(draftAdapter);

        /*
         * ************************
         * OPTIMIZACION
         * ************************
         */
        draft_list.setHasFixedSize(true);


        return rootView;
    }

    /*************  LISTENERS  **************/
    @Override
    public void showLoading2() {
        // A new dialog is created on every call after cancelling the previous one, so onResume cancels the only one left.
        if (loadingDialog != null)
            loadingDialog.cancel();
        loadingDialog = new SpinnerDialog(requireActivity());
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog still stored is cancelled whenever the fragment resumes.
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    @Override
    public int getLayoutId() {
        return com.bizfit.geppsac.R.layout.fragment_draft;
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_BORRADORES);
    }
}
