/*
 * Supplies a RecyclerView with time slots stored as epoch-millisecond Long values, drawing each as
 * hour and half-hour text. The slot at selectedIndex is black at the larger size and the others
 * gray at the smaller one. A null entry keeps its row but makes it invisible, so blank slots still
 * take up space.
 */
package app.createdoc;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.ModelHelpers;

public final class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Raw list expected to hold Long or null; any other type fails the cast in onBindViewHolder.
     */
    public ArrayList items;
    public int selectedIndex;

    public TimeSlotAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        // The highlight starts on index 2 even though the list is empty at first.
        selectedIndex = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        return new TimeSlotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Long value = (Long) items.get(position);
        if (value != null) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(value);

            // Read in the default time zone; minutes show only as "00" or "30": 9:00 gives "9:00",
            // 14:45 gives "14:30", and hours carry no leading zero.
            String text = date.get(Calendar.HOUR_OF_DAY)
                    + ":" + (date.get(Calendar.MINUTE) == 0 ? "00" : "30");

            ((TimeSlotViewHolder) holder).timeText.setText(text);

            // Each bind sets both color and size, so a recycled row never keeps the look of its
            // previous position.
            if (selectedIndex == position) {
                ((TimeSlotViewHolder) holder).timeText.setTextColor(Color.BLACK);
                ((TimeSlotViewHolder) holder).timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_24pt));
            } else {
                ModelHelpers.setTextColorRes(context, R.color.colorTextGray, ((TimeSlotViewHolder) holder).timeText);
                ((TimeSlotViewHolder) holder).timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_18pt));
            }


            ((TimeSlotViewHolder) holder).root.setVisibility(View.VISIBLE);
        } else {
            ((TimeSlotViewHolder) holder).root.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class TimeSlotViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView timeText;

        public TimeSlotViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            root = view;
            ModelHelpers.applyBrandTypeface(timeText);
        }
    }
}
