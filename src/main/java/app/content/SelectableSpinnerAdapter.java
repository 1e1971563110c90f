/*
 * Spinner adapter over folders that labels each one with an indented dash and its name, and marks
 * folders that cannot be picked: their drop-down rows get smaller text on a gray background and
 * isEnabled reports them as disabled.
 */
package app.content;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bizfit.geppsac.R;

import app.model.Folder;

import java.util.ArrayList;

public final class SelectableSpinnerAdapter extends BaseSpinnerAdapter {


    public SelectableSpinnerAdapter(@NonNull Context context, ArrayList<Folder> folders) {
        super(context, folders);
    }

    @Override
    public String getLabel(Object item) {
        Folder folder = (Folder) item;
        // Example: a folder named Inbox is labelled " \t - Inbox", with a space, a tab and a dash
        // before the name.
        return ("" + " \t - " + folder.getName()) + "";
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        TextView text = (TextView) view.findViewById(R.id.content_bs_spinner);

        Folder folder = (Folder) getItem(position);
        // Applies to a missing or unselectable folder when the row has the text view; selectable
        // rows are left as the base adapter returns them.
        if (folder == null || !folder.isSelectable() || text == null) {
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_14pt));
                text.setBackgroundColor(Color.GRAY);
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        Folder folder = (Folder) getItem(position);
        // A null item counts as not selectable.
        return folder != null && folder.isSelectable();
    }
}
