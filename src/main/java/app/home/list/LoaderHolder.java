package app.home.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The "loading more" placeholder row at the end of a smart list. */
public final class LoaderHolder extends RecyclerView.ViewHolder {
    public LoaderHolder(View itemView) {
        super(itemView);
    }
}
