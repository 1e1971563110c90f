package folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

import app.assets.ui.LocalizedStrings;
import app.document.ui.DocumentsFragment;
import app.model.Folder;

/**
 * The subfolders of a folder as tiles (name and number of contents), in the folder's colour or,
 * without one, the parent tile's. A tap opens the folder.
 */
public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    public final Context context;
    public final DocumentsFragment fragment;
    public Folder folder;
    public final ArrayList<Folder> items = new ArrayList<>();
    public int tileColor;

    public FolderAdapter(Context context, DocumentsFragment fragment, Folder folder) {
        this.context = context;
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, final int position) {
        final Folder item = items.get(position);
        holder.name.setText(item.getName());
        holder.count.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_X_CONTENIDOS),
                String.valueOf(item.documentCount + item.folderCount)));
        final int color = item.getColor() != 0 ? item.getColor() : tileColor;
        holder.itemView.setBackgroundColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager opens the folder with the tile's colour (ARGS_TILE_PARENT_COLOR of the
                // next page), so its subfolders without a colour of their own take this one.
                fragment.onFolderChanged(item, color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class FolderHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView count;

        public FolderHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_item_folder_name);
            count = view.findViewById(R.id.tv_item_folder_count);
        }
    }
}
