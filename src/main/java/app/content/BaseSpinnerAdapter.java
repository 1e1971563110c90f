/*
 * Adapts a list of items of any type for a spinner, showing each one as the single text returned
 * by the subclass's getLabel. The closed view and each dropped-down row are built the same way in
 * label, so both look alike.
 */
package app.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bizfit.geppsac.R;

import java.util.List;

/**
 * A spinner over a list of items, each shown (closed and dropped down) as the label that the
 * subclass gives it.
 */
public abstract class BaseSpinnerAdapter extends ArrayAdapter<Object> {

    public BaseSpinnerAdapter(@NonNull Context context, List<?> items) {
        // The list is cast unchecked to List<Object> and handed to ArrayAdapter, which serves its
        // items by position.
        super(context, R.layout.item_bs_spinner, R.id.content_bs_spinner, (List<Object>) items);
    }

    public abstract String getLabel(Object item);

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return label(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return label(position, convertView, parent);
    }

    /**
     * Reuses convertView when the spinner offers one, otherwise inflates a new row. A null item
     * shows as empty text, so getLabel is never called with null.
     */
    View label(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_bs_spinner, parent, false);
        TextView text = view.findViewById(R.id.content_bs_spinner);
        Object item = getItem(position);
        text.setText(item == null ? "" : getLabel(item));
        return view;
    }
}
